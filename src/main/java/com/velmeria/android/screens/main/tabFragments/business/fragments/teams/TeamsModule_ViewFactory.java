/*
 * Wraps TeamsModule.view as a Factory whose get calls the module each time and throws
 * NullPointerException on a null result. create hands a component that factory, and the static
 * view makes the same checked call on a given module.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TeamsModule_ViewFactory implements Factory<TeamsView> {
  private final TeamsModule module;

  public TeamsModule_ViewFactory(TeamsModule module) {
    this.module = module;
  }

  @Override
  public TeamsView get() {
    return Preconditions.checkNotNull(
        module.view(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TeamsModule_ViewFactory create(TeamsModule module) {
    return new TeamsModule_ViewFactory(module);
  }

  /** Proxies {@link TeamsModule#view()}. */
  public static TeamsView view(TeamsModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
