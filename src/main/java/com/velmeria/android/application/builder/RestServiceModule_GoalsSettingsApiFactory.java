/*
 * Builds GoalSettingsApi values for dependency injection by passing a Retrofit from
 * retrofitProvider to the module's goalsSettingsApi method. get() and the static helper share one
 * path, so the null check applies whichever is used. Nothing is cached here, so each get()
 * resolves Retrofit and calls the module again.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.GoalSettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_GoalsSettingsApiFactory implements Factory<GoalSettingsApi> {
  private final RestServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_GoalsSettingsApiFactory(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoalSettingsApi get() {
    return goalsSettingsApi(module, retrofitProvider.get());
  }

  public static RestServiceModule_GoalsSettingsApiFactory create(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_GoalsSettingsApiFactory(module, retrofitProvider);
  }

  public static GoalSettingsApi goalsSettingsApi(RestServiceModule instance, Retrofit retrofit) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.goalsSettingsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
