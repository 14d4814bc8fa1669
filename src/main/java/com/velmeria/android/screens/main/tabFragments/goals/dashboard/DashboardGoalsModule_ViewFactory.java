/*
 * Supplies the DashboardGoalsView held by DashboardGoalsModule. Both get and the static view
 * method call the module's view method and turn a null result into a NullPointerException. The
 * dashboard component caches this factory's result, so there the module is asked only once per
 * component.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardGoalsModule_ViewFactory implements Factory<DashboardGoalsView> {
  private final DashboardGoalsModule module;

  public DashboardGoalsModule_ViewFactory(DashboardGoalsModule module) {
    this.module = module;
  }

  @Override
  public DashboardGoalsView get() {
    return view(module);
  }

  public static DashboardGoalsModule_ViewFactory create(DashboardGoalsModule module) {
    return new DashboardGoalsModule_ViewFactory(module);
  }

  public static DashboardGoalsView view(DashboardGoalsModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
