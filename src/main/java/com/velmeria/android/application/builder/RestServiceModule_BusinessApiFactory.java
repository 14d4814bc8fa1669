package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.BusinessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies BusinessApi through the module's businessApi method, given the Retrofit from its
 * provider.
 */
public final class RestServiceModule_BusinessApiFactory implements Factory<BusinessApi> {
  private final RestServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_BusinessApiFactory(
      RestServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BusinessApi get() {
    // Retrofit is fetched again on each get(), so each call builds from whatever instance that
    // provider returns.
    return businessApi(module, retrofitProvider.get());
  }

  public static RestServiceModule_BusinessApiFactory create(
      RestServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_BusinessApiFactory(module, retrofitProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException instead of injecting null.
   */
  public static BusinessApi businessApi(RestServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.businessApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
