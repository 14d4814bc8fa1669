/*
 * Supplies the GrowthView by calling GrowthModule.view(). It does not cache the result; callers
 * that need one shared instance wrap it.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GrowthModule_ViewFactory implements Factory<GrowthView> {
  private final GrowthModule module;

  public GrowthModule_ViewFactory(GrowthModule module) {
    this.module = module;
  }

  // Each call asks the module again.
  @Override
  public GrowthView get() {
    return view(module);
  }

  public static GrowthModule_ViewFactory create(GrowthModule module) {
    return new GrowthModule_ViewFactory(module);
  }

  public static GrowthView view(GrowthModule module) {
    // A null view from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
