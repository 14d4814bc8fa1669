/*
 * Supplies CustomersView by calling the module's no-argument view method on every get(), with no
 * caching, and throwing NullPointerException if that method returns null.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomersModule_ViewFactory implements Factory<CustomersView> {
  private final CustomersModule module;

  public CustomersModule_ViewFactory(CustomersModule module) {
    this.module = module;
  }

  @Override
  public CustomersView get() {
    return view(module);
  }

  /**
   * The module is stored unchecked; the component builder rejects a null one first.
   */
  public static CustomersModule_ViewFactory create(CustomersModule module) {
    return new CustomersModule_ViewFactory(module);
  }

  public static CustomersView view(CustomersModule instance) {
    return Preconditions.checkNotNull(instance.view(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
