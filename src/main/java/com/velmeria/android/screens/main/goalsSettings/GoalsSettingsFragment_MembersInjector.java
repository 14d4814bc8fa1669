/*
 * Assigns a GoalsSettingsFragment's view and presenter fields directly. injectMembers pulls both
 * values from the providers given at construction. The static helpers let a caller that already
 * holds the objects set the fields itself, which is how the component's inject path uses them.
 */
package com.velmeria.android.screens.main.goalsSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoalsSettingsFragment_MembersInjector implements MembersInjector<GoalsSettingsFragment> {
  private final Provider<GoalsSettingsPresenter> presenterProvider;

  private final Provider<GoalsSettingsView> viewProvider;

  public GoalsSettingsFragment_MembersInjector(Provider<GoalsSettingsView> viewProvider,
      Provider<GoalsSettingsPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GoalsSettingsFragment> create(Provider<GoalsSettingsView> viewProvider,
      Provider<GoalsSettingsPresenter> presenterProvider) {
    return new GoalsSettingsFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GoalsSettingsFragment instance) {
    // The view is set before the presenter. Whether both calls yield shared or fresh objects
    // depends entirely on the providers passed in.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field without a null check, so a null view is stored as given.
   */
  public static void injectView(GoalsSettingsFragment instance, GoalsSettingsView view) {
    instance.view = view;
  }

  public static void injectPresenter(GoalsSettingsFragment instance, GoalsSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
