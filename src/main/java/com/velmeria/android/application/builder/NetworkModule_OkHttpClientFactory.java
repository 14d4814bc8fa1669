package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.data.api.interceptor.ExpiredAuthInterceptor;
import com.velmeria.android.data.api.interceptor.TokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  private final Provider<ExpiredAuthInterceptor> authInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_OkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<ExpiredAuthInterceptor> authInterceptorProvider,
      Provider<Cache> cacheProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers run in argument order: logging interceptor, token interceptor, auth
    // interceptor, cache, then context. If any provider throws, the later ones are not called and
    // the module is never reached.
    return okHttpClient(
        module,
        loggingInterceptorProvider.get(),
        tokenInterceptorProvider.get(),
        authInterceptorProvider.get(),
        cacheProvider.get(),
        contextProvider.get());
  }

  public static NetworkModule_OkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<ExpiredAuthInterceptor> authInterceptorProvider,
      Provider<Cache> cacheProvider,
      Provider<Context> contextProvider) {
    return new NetworkModule_OkHttpClientFactory(
        module,
        loggingInterceptorProvider,
        tokenInterceptorProvider,
        authInterceptorProvider,
        cacheProvider,
        contextProvider);
  }

  /**
   * Static, so a caller holding resolved dependencies can build the client without a factory; the
   * argument order must match the module method's parameter order exactly.
   */
  public static OkHttpClient okHttpClient(
      NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor,
      TokenInterceptor tokenInterceptor,
      ExpiredAuthInterceptor authInterceptor,
      Cache cache,
      Context context) {
    return Preconditions.checkNotNull(
        instance.okHttpClient(loggingInterceptor, tokenInterceptor, authInterceptor, cache, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
