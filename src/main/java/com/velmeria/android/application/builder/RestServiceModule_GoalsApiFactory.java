package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.GoalsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies GoalsApi through the module's goalsApi method, given the Retrofit from its provider.
 */
public final class RestServiceModule_GoalsApiFactory implements Factory<GoalsApi> {
  private final RestServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_GoalsApiFactory(
      RestServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoalsApi get() {
    // Retrofit is fetched again on each get(). No GoalsApi is kept between calls.
    return goalsApi(module, retrofitProvider.get());
  }

  public static RestServiceModule_GoalsApiFactory create(
      RestServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_GoalsApiFactory(module, retrofitProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException with the message below.
   */
  public static GoalsApi goalsApi(RestServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.goalsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
