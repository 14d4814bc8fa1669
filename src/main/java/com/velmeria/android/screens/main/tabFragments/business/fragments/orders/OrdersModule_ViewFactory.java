/*
 * Supplies an OrdersView by calling the module's view method on every get() and rejects a null
 * result with NullPointerException. Caching is left to a wrapper such as the DoubleCheck in the
 * orders component.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersModule_ViewFactory implements Factory<OrdersView> {
  private final OrdersModule module;

  public OrdersModule_ViewFactory(OrdersModule module) {
    this.module = module;
  }

  @Override
  public OrdersView get() {
    return view(module);
  }

  public static OrdersModule_ViewFactory create(OrdersModule module) {
    return new OrdersModule_ViewFactory(module);
  }

  public static OrdersView view(OrdersModule instance) {
    return Preconditions.checkNotNull(instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
