package com.velmeria.android.application.builder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the cache directory String from the module's cacheDir() method.
 */
public final class NetworkModule_CacheDirFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_CacheDirFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return cacheDir(module);
  }

  public static NetworkModule_CacheDirFactory create(NetworkModule module) {
    return new NetworkModule_CacheDirFactory(module);
  }

  /**
   * If cacheDir() returns null, this throws NullPointerException, so callers never receive a null
   * directory name.
   */
  public static String cacheDir(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.cacheDir(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
