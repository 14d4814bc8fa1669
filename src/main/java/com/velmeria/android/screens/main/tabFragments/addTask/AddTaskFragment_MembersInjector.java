/*
 * Assigns an AddTaskFragment's view and presenter fields. It can pull both from stored providers
 * in injectMembers, or use the static setters, which the component calls with its own instances.
 */
package com.velmeria.android.screens.main.tabFragments.addTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTaskFragment_MembersInjector implements MembersInjector<AddTaskFragment> {
  private final Provider<AddTaskView> viewProvider;

  private final Provider<AddTaskPresenter> presenterProvider;

  public AddTaskFragment_MembersInjector(
      Provider<AddTaskView> viewProvider,
      Provider<AddTaskPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddTaskFragment> create(
      Provider<AddTaskView> viewProvider,
      Provider<AddTaskPresenter> presenterProvider) {
    return new AddTaskFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AddTaskFragment instance) {
    // The order is view then presenter. The providers are asked on each call, so a fresh object is
    // injected unless the provider caches.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(AddTaskFragment instance, AddTaskView view) {
    instance.view = view;
  }

  public static void injectPresenter(
      AddTaskFragment instance, AddTaskPresenter presenter) {
    // A plain field write with no null check; the fragment's field must be reachable from this
    // package.
    instance.presenter = presenter;
  }
}
