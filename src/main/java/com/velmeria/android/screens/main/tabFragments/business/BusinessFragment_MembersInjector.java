/*
 * Fills a BusinessFragment's view and presenter fields from two providers, calling each provider
 * once per injectMembers call; the static setters also let a component inject instances it already
 * holds.
 */
package com.velmeria.android.screens.main.tabFragments.business;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessFragment_MembersInjector implements MembersInjector<BusinessFragment> {
  private final Provider<BusinessView> viewProvider;

  private final Provider<BusinessPresenter> presenterProvider;

  public BusinessFragment_MembersInjector(Provider<BusinessView> viewProvider,
      Provider<BusinessPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BusinessFragment> create(
      Provider<BusinessView> viewProvider, Provider<BusinessPresenter> presenterProvider) {
    return new BusinessFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BusinessFragment instance) {
    // The view is set before the presenter, and each get() may build a new object unless its
    // provider caches, so two injections can receive different instances.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(BusinessFragment instance, BusinessView view) {
    instance.view = view;
  }

  public static void injectPresenter(BusinessFragment instance, BusinessPresenter presenter) {
    instance.presenter = presenter;
  }
}
