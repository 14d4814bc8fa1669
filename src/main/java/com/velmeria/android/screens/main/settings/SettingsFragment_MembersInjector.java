/*
 * Assigns the view and presenter fields of SettingsFragment directly, so those fields must stay
 * non-private and visible in this package for the assignments to compile.
 */
package com.velmeria.android.screens.main.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsView> viewProvider;

  private final Provider<SettingsPresenter> presenterProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsView> viewProvider,
      Provider<SettingsPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<SettingsView> viewProvider,
      Provider<SettingsPresenter> presenterProvider) {
    return new SettingsFragment_MembersInjector(viewProvider, presenterProvider);
  }

  /**
   * Pulls one value from each provider per call, view before presenter; whether the fragment gets
   * a fresh or a shared object depends entirely on the providers passed to create.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(SettingsFragment instance, SettingsView view) {
    instance.view = view;
  }

  public static void injectPresenter(SettingsFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
