package com.velmeria.android.application.builder;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_CacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> cacheDirProvider;

  private final Provider<Integer> cacheSizeProvider;

  public NetworkModule_CacheFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<String> cacheDirProvider,
      Provider<Integer> cacheSizeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheDirProvider = cacheDirProvider;
    this.cacheSizeProvider = cacheSizeProvider;
  }

  @Override
  public Cache get() {
    // The Integer from cacheSizeProvider is unboxed to int for cache(); a null Integer would throw
    // a NullPointerException here, before the module is called.
    return cache(module, contextProvider.get(), cacheDirProvider.get(), cacheSizeProvider.get());
  }

  public static NetworkModule_CacheFactory create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<String> cacheDirProvider,
      Provider<Integer> cacheSizeProvider) {
    return new NetworkModule_CacheFactory(
        module, contextProvider, cacheDirProvider, cacheSizeProvider);
  }

  /**
   * Takes a primitive int size, so the boxed value from the provider must be non-null.
   */
  public static Cache cache(NetworkModule instance, Context context, String cacheDir, int cacheSize) {
    return Preconditions.checkNotNull(
        instance.cache(context, cacheDir, cacheSize),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
