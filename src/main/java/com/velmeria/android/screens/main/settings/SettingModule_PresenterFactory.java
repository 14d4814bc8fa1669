/*
 * Adapts SettingModule.presenter() to a Provider. Each get calls the module again, so any caching
 * must come from the caller's DoubleCheck wrapper, and a null result throws NullPointerException
 * with the message shown.
 */
package com.velmeria.android.screens.main.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_PresenterFactory implements Factory<SettingsPresenter> {
  private final SettingModule module;

  public SettingModule_PresenterFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public SettingsPresenter get() {
    return presenter(module);
  }

  public static SettingModule_PresenterFactory create(SettingModule module) {
    return new SettingModule_PresenterFactory(module);
  }

  public static SettingsPresenter presenter(SettingModule instance) {
    return Preconditions.checkNotNull(instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
