/*
 * Sets an OrdersFragment's view and presenter fields. injectMembers pulls one value from each
 * provider in turn, while the static setters let a component assign values it has already
 * resolved, as the orders component does.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
  private final Provider<OrdersView> viewProvider;

  private final Provider<OrdersPresenter> presenterProvider;

  public OrdersFragment_MembersInjector(Provider<OrdersView> viewProvider,
      Provider<OrdersPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrdersFragment> create(Provider<OrdersView> viewProvider,
      Provider<OrdersPresenter> presenterProvider) {
    return new OrdersFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(OrdersFragment instance) {
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  // Writes the field directly, which needs field access from this package; no null check is made
  // here.
  public static void injectView(OrdersFragment instance, OrdersView view) {
    instance.view = view;
  }

  public static void injectPresenter(OrdersFragment instance, OrdersPresenter presenter) {
    instance.presenter = presenter;
  }
}
