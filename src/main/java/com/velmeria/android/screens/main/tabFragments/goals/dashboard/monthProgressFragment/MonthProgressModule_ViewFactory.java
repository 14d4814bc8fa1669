/*
 * Exposes MonthProgressModule.view() as an uncached Provider, failing with NullPointerException if
 * the module returns null.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonthProgressModule_ViewFactory implements Factory<MonthProgressView> {
  private final MonthProgressModule module;

  public MonthProgressModule_ViewFactory(MonthProgressModule module) {
    this.module = module;
  }

  @Override
  public MonthProgressView get() {
    // Calls the module on every get; sharing one view depends on the DoubleCheck wrapper the
    // component puts around this factory.
    return view(module);
  }

  public static MonthProgressModule_ViewFactory create(MonthProgressModule module) {
    return new MonthProgressModule_ViewFactory(module);
  }

  public static MonthProgressView view(MonthProgressModule instance) {
    return Preconditions.checkNotNull(instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
