/*
 * Wraps TasksModule.view(SharedPrefUtil) as a Provider that fetches the preference helper on each
 * get and rejects a null view.
 */
package com.velmeria.android.screens.main.tabFragments.tasks;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TasksModule_ViewFactory implements Factory<TasksView> {
  private final TasksModule module;

  private final Provider<SharedPrefUtil> sharedPrefProvider;

  public TasksModule_ViewFactory(TasksModule module, Provider<SharedPrefUtil> sharedPrefProvider) {
    this.module = module;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public TasksView get() {
    // Resolves SharedPrefUtil first, so a failing preference provider prevents the module call; no
    // caching happens here.
    return view(module, sharedPrefProvider.get());
  }

  public static TasksModule_ViewFactory create(TasksModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    return new TasksModule_ViewFactory(module, sharedPrefProvider);
  }

  /**
   * Static form for an already resolved SharedPrefUtil, checked for a null view in the same way.
   */
  public static TasksView view(TasksModule instance, SharedPrefUtil sharedPref) {
    return Preconditions.checkNotNull(instance.view(sharedPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
