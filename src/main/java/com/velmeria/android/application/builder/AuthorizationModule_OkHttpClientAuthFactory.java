/*
 * Builds the OkHttpClient for authorization calls from AuthorizationModule, a logging interceptor
 * and a cache. Nothing is kept here: each get() asks both providers and calls the module again, so
 * DaggerAppComponent wraps this factory in DoubleCheck to keep one client.
 */
package com.velmeria.android.application.builder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AuthorizationModule_OkHttpClientAuthFactory implements Factory<OkHttpClient> {
  private final AuthorizationModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  public AuthorizationModule_OkHttpClientAuthFactory(AuthorizationModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched before the cache, each from its own provider at call time.
    return okHttpClientAuth(module, loggingInterceptorProvider.get(), cacheProvider.get());
  }

  public static AuthorizationModule_OkHttpClientAuthFactory create(AuthorizationModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    return new AuthorizationModule_OkHttpClientAuthFactory(module, loggingInterceptorProvider, cacheProvider);
  }

  /**
   * Passing ready instances skips the providers; a null client from the module fails with the
   * message.
   */
  public static OkHttpClient okHttpClientAuth(AuthorizationModule instance, HttpLoggingInterceptor loggingInterceptor, Cache cache) {
    return Preconditions.checkNotNull(
        instance.okHttpClientAuth(loggingInterceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
