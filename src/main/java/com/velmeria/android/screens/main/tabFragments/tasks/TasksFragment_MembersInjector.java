/*
 * Sets a TasksFragment's view and presenter fields, either pulling both from stored providers in
 * injectMembers or through static helpers that take values already resolved.
 */
package com.velmeria.android.screens.main.tabFragments.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TasksFragment_MembersInjector implements MembersInjector<TasksFragment> {
  private final Provider<TasksView> viewProvider;

  private final Provider<TasksPresenter> presenterProvider;

  public TasksFragment_MembersInjector(Provider<TasksView> viewProvider,
      Provider<TasksPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TasksFragment> create(Provider<TasksView> viewProvider,
      Provider<TasksPresenter> presenterProvider) {
    return new TasksFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(TasksFragment instance) {
    // View before presenter; each get may build new objects unless the supplied providers cache.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Direct field writes, so TasksFragment's fields must stay visible to this package.
   */
  public static void injectView(TasksFragment instance, TasksView view) {
    instance.view = view;
  }

  public static void injectPresenter(TasksFragment instance, TasksPresenter presenter) {
    instance.presenter = presenter;
  }
}
