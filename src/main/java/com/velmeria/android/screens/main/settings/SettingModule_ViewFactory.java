/*
 * Adapts SettingModule.view to a Provider by resolving a SharedPrefUtil from the supplied provider
 * on every get and passing it to the module.
 */
package com.velmeria.android.screens.main.settings;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingModule_ViewFactory implements Factory<SettingsView> {
  private final SettingModule module;

  private final Provider<SharedPrefUtil> sharedPrefProvider;

  public SettingModule_ViewFactory(SettingModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    this.module = module;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public SettingsView get() {
    return view(module, sharedPrefProvider.get());
  }

  public static SettingModule_ViewFactory create(SettingModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    return new SettingModule_ViewFactory(module, sharedPrefProvider);
  }

  /**
   * Static form for callers that already hold the SharedPrefUtil; a null from the module becomes a
   * NullPointerException instead of being returned.
   */
  public static SettingsView view(SettingModule instance, SharedPrefUtil sharedPref) {
    return Preconditions.checkNotNull(instance.view(sharedPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
