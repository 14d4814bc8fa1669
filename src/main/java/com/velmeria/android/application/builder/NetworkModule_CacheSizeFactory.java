package com.velmeria.android.application.builder;

import dagger.internal.Factory;

public final class NetworkModule_CacheSizeFactory implements Factory<Integer> {
  private final NetworkModule module;

  public NetworkModule_CacheSizeFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Boxes the module's int into an Integer to satisfy Factory<Integer>.
    return cacheSize(module);
  }

  public static NetworkModule_CacheSizeFactory create(NetworkModule module) {
    return new NetworkModule_CacheSizeFactory(module);
  }

  /**
   * Returns a primitive, so no null check is possible or needed here, unlike the sibling
   * factories.
   */
  public static int cacheSize(NetworkModule instance) {
    return instance.cacheSize();
  }
}
