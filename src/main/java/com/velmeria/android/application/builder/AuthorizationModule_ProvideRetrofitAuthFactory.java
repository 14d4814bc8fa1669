/*
 * Builds the Retrofit for authorization calls from AuthorizationModule with Gson, an OkHttpClient
 * and RxSchedulers. In DaggerAppComponent the client provider passed in is the authorization
 * client, which is built from only the logging interceptor and the cache, not the main client.
 */
package com.velmeria.android.application.builder;

import com.google.gson.Gson;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AuthorizationModule_ProvideRetrofitAuthFactory implements Factory<Retrofit> {
  private final AuthorizationModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public AuthorizationModule_ProvideRetrofitAuthFactory(AuthorizationModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<RxSchedulers> rxSchedulersProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public Retrofit get() {
    // Each call pulls Gson, the client and the schedulers in that order and builds a new Retrofit;
    // only the DoubleCheck wrapper in the component makes it a single instance.
    return provideRetrofitAuth(module, gsonProvider.get(), okHttpClientProvider.get(), rxSchedulersProvider.get());
  }

  public static AuthorizationModule_ProvideRetrofitAuthFactory create(AuthorizationModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<RxSchedulers> rxSchedulersProvider) {
    return new AuthorizationModule_ProvideRetrofitAuthFactory(module, gsonProvider, okHttpClientProvider, rxSchedulersProvider);
  }

  /**
   * A null Retrofit from the module fails here with the message.
   */
  public static Retrofit provideRetrofitAuth(AuthorizationModule instance, Gson gson, OkHttpClient okHttpClient, RxSchedulers rxSchedulers) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitAuth(gson, okHttpClient, rxSchedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
