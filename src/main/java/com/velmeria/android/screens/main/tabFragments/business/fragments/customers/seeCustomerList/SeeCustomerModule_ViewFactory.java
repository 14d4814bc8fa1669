/*
 * Supplies the SeeCustomerView by calling SeeCustomerModule.view() and turning a null result into
 * a NullPointerException.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeeCustomerModule_ViewFactory implements Factory<SeeCustomerView> {
  private final SeeCustomerModule module;

  public SeeCustomerModule_ViewFactory(SeeCustomerModule module) {
    this.module = module;
  }

  /**
   * No caching here; every get() calls module.view() again, so single-instance behaviour comes
   * from the component's DoubleCheck wrapper.
   */
  @Override
  public SeeCustomerView get() {
    return view(module);
  }

  public static SeeCustomerModule_ViewFactory create(SeeCustomerModule module) {
    return new SeeCustomerModule_ViewFactory(module);
  }

  public static SeeCustomerView view(SeeCustomerModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
