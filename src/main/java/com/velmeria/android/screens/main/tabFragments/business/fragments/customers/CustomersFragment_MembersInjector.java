/*
 * Fills a CustomersFragment's view and presenter fields, calling each provider once per
 * injectMembers call; the static setters let a component supply instances it already holds.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomersFragment_MembersInjector implements MembersInjector<CustomersFragment> {
  private final Provider<CustomersView> viewProvider;

  private final Provider<CustomersPresenter> presenterProvider;

  public CustomersFragment_MembersInjector(Provider<CustomersView> viewProvider,
      Provider<CustomersPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomersFragment> create(
      Provider<CustomersView> viewProvider, Provider<CustomersPresenter> presenterProvider) {
    return new CustomersFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(CustomersFragment instance) {
    // View before presenter; if the presenter provider builds its presenter from the same cached
    // view provider, the fragment and the presenter end up holding one view object.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(CustomersFragment instance, CustomersView view) {
    instance.view = view;
  }

  public static void injectPresenter(CustomersFragment instance, CustomersPresenter presenter) {
    instance.presenter = presenter;
  }
}
