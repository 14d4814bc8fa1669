/*
 * Writes a MonthProgressView and a MonthProgressPresenter straight into a MonthProgressFragment's
 * fields, either from stored providers via injectMembers or through static helpers that take
 * values already resolved.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthProgressFragment_MembersInjector implements MembersInjector<MonthProgressFragment> {
  private final Provider<MonthProgressView> viewProvider;

  private final Provider<MonthProgressPresenter> presenterProvider;

  public MonthProgressFragment_MembersInjector(Provider<MonthProgressView> viewProvider,
      Provider<MonthProgressPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MonthProgressFragment> create(
      Provider<MonthProgressView> viewProvider, Provider<MonthProgressPresenter> presenterProvider) {
    return new MonthProgressFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MonthProgressFragment instance) {
    // Each call asks the providers again, so whether the fragment shares instances with anything
    // else depends on how those providers cache.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Plain field assignment, which only compiles because the fragment's field is reachable from
   * this package.
   */
  public static void injectView(MonthProgressFragment instance, MonthProgressView view) {
    instance.view = view;
  }

  public static void injectPresenter(MonthProgressFragment instance,
      MonthProgressPresenter presenter) {
    instance.presenter = presenter;
  }
}
