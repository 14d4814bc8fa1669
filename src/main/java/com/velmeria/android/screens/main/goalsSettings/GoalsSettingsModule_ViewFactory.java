/*
 * Supplies GoalsSettingsView by passing the SharedPrefUtil from its provider to the module's view
 * method. A null result becomes a NullPointerException.
 */
package com.velmeria.android.screens.main.goalsSettings;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoalsSettingsModule_ViewFactory implements Factory<GoalsSettingsView> {
  private final GoalsSettingsModule module;

  private final Provider<SharedPrefUtil> sharedPrefProvider;

  public GoalsSettingsModule_ViewFactory(GoalsSettingsModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    this.module = module;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public GoalsSettingsView get() {
    // Each call reads the provider again and asks the module for a new view. Caching happens only
    // in the caller's DoubleCheck wrapper.
    return view(module, sharedPrefProvider.get());
  }

  public static GoalsSettingsModule_ViewFactory create(GoalsSettingsModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    return new GoalsSettingsModule_ViewFactory(module, sharedPrefProvider);
  }

  public static GoalsSettingsView view(GoalsSettingsModule instance,
      SharedPrefUtil sharedPref) {
    // The module's view method must not return null. If it does, the check throws here instead of
    // handing null onward.
    return Preconditions.checkNotNull(instance.view(sharedPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
