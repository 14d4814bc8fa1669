/*
 * Supplies TasksApi by passing a Retrofit from retrofitProvider to the module's tasksApi method.
 * get() delegates to the static tasksApi, which can also be called directly with a Retrofit
 * already in hand. Neither caches, so each call reaches the module again, and a null result is
 * rejected with a NullPointerException carrying the message below.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.TasksApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_TasksApiFactory implements Factory<TasksApi> {
  private final RestServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_TasksApiFactory(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TasksApi get() {
    return tasksApi(module, retrofitProvider.get());
  }

  public static RestServiceModule_TasksApiFactory create(RestServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_TasksApiFactory(module, retrofitProvider);
  }

  public static TasksApi tasksApi(RestServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.tasksApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
