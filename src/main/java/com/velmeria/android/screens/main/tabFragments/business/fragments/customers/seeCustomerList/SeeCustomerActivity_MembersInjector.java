/*
 * Assigns the screen's view and presenter to a SeeCustomerActivity's fields, either from two
 * stored providers through injectMembers() or directly through the static setters.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeCustomerActivity_MembersInjector
    implements MembersInjector<SeeCustomerActivity> {
  private final Provider<SeeCustomerView> viewProvider;

  private final Provider<SeeCustomerPresenter> presenterProvider;

  public SeeCustomerActivity_MembersInjector(
      Provider<SeeCustomerView> viewProvider,
      Provider<SeeCustomerPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SeeCustomerActivity> create(
      Provider<SeeCustomerView> viewProvider,
      Provider<SeeCustomerPresenter> presenterProvider) {
    return new SeeCustomerActivity_MembersInjector(viewProvider, presenterProvider);
  }

  /**
   * Calls each provider once per call, view before presenter; repeated calls fetch again, so
   * whether the objects are reused depends on the providers passed in.
   */
  @Override
  public void injectMembers(SeeCustomerActivity instance) {
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so the activity's view and presenter fields must be visible within
   * this package.
   */
  public static void injectView(SeeCustomerActivity instance, SeeCustomerView view) {
    instance.view = view;
  }

  public static void injectPresenter(
      SeeCustomerActivity instance, SeeCustomerPresenter presenter) {
    instance.presenter = presenter;
  }
}
