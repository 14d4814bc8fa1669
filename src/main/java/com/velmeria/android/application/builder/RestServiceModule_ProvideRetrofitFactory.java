/*
 * Builds the Retrofit instance by taking a Gson, an OkHttpClient and RxSchedulers from their
 * providers and passing them to the module's provideRetrofit method. get() resolves all three
 * providers on every call, in the order Gson, client, schedulers, and keeps no result, so any
 * sharing of one Retrofit must come from how this factory is wrapped. The static provideRetrofit
 * holds the null check, so direct callers with resolved values get the same guarantee.
 */
package com.velmeria.android.application.builder;

import com.google.gson.Gson;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RestServiceModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public RestServiceModule_ProvideRetrofitFactory(RestServiceModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get(), rxSchedulersProvider.get());
  }

  public static RestServiceModule_ProvideRetrofitFactory create(RestServiceModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new RestServiceModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider, rxSchedulersProvider);
  }

  public static Retrofit provideRetrofit(RestServiceModule instance, Gson gson,
      OkHttpClient client, RxSchedulers schedulers) {
    // Fails fast with NullPointerException rather than handing a null Retrofit to the API
    // factories that take one.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, client, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
