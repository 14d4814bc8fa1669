/*
 * Supplies the SeeGoalsProgressView held by SeeGoalsProgressModule. Both get and the static view
 * method call the module's view method and reject a null result with a NullPointerException.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeeGoalsProgressModule_ViewFactory implements Factory<SeeGoalsProgressView> {
  private final SeeGoalsProgressModule module;

  public SeeGoalsProgressModule_ViewFactory(SeeGoalsProgressModule module) {
    this.module = module;
  }

  @Override
  public SeeGoalsProgressView get() {
    return view(module);
  }

  public static SeeGoalsProgressModule_ViewFactory create(SeeGoalsProgressModule module) {
    return new SeeGoalsProgressModule_ViewFactory(module);
  }

  /**
   * Static path for callers that have the module but no factory instance. The module is asked
   * again on every call.
   */
  public static SeeGoalsProgressView view(SeeGoalsProgressModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
