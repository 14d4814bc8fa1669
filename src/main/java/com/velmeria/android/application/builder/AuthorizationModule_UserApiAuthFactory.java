/*
 * Creates the UserApi for authorization calls from a Retrofit through AuthorizationModule. In
 * DaggerAppComponent that Retrofit is the authorization one, and the resulting UserApi goes only
 * to the expired-auth interceptor; the component's userApi() returns a different UserApi built on
 * the main Retrofit.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthorizationModule_UserApiAuthFactory implements Factory<UserApi> {
  private final AuthorizationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthorizationModule_UserApiAuthFactory(AuthorizationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return userApiAuth(module, retrofitProvider.get());
  }

  public static AuthorizationModule_UserApiAuthFactory create(AuthorizationModule module, Provider<Retrofit> retrofitProvider) {
    return new AuthorizationModule_UserApiAuthFactory(module, retrofitProvider);
  }

  /**
   * A null UserApi from the module fails here with the message.
   */
  public static UserApi userApiAuth(AuthorizationModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.userApiAuth(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
