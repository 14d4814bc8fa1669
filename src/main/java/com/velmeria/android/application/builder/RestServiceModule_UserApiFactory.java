/*
 * Supplies UserApi from a Retrofit by calling the module's userApi method. create() and the
 * constructor only store the module and provider; the Retrofit is fetched at each get(), not when
 * the factory is built. The static userApi rejects a null result with NullPointerException, so
 * callers never receive a null UserApi.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_UserApiFactory implements Factory<UserApi> {
  private final RestServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_UserApiFactory(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return userApi(module, retrofitProvider.get());
  }

  public static RestServiceModule_UserApiFactory create(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_UserApiFactory(module, retrofitProvider);
  }

  public static UserApi userApi(RestServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.userApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
