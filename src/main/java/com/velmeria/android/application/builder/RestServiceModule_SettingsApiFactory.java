/*
 * Produces a SettingsApi from an Android Context and a Retrofit through the module's settingsApi
 * method; unlike the other API factories here, it needs the Context as well. Each get() resolves
 * both providers, Context first, and calls the module again, caching nothing. The static
 * settingsApi performs the non-null check, so a null from the module surfaces as a
 * NullPointerException.
 */
package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.data.api.SettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_SettingsApiFactory implements Factory<SettingsApi> {
  private final RestServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_SettingsApiFactory(RestServiceModule module,
      Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsApi get() {
    return settingsApi(module, contextProvider.get(), retrofitProvider.get());
  }

  public static RestServiceModule_SettingsApiFactory create(RestServiceModule module,
      Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_SettingsApiFactory(module, contextProvider, retrofitProvider);
  }

  public static SettingsApi settingsApi(RestServiceModule instance, Context context,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.settingsApi(context, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
