package com.velmeria.android.application.builder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_HttpLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return httpLoggingInterceptor(module);
  }

  public static NetworkModule_HttpLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_HttpLoggingInterceptorFactory(module);
  }

  /**
   * Static, so the module can be asked for the interceptor directly without a factory.
   */
  public static HttpLoggingInterceptor httpLoggingInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.httpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
