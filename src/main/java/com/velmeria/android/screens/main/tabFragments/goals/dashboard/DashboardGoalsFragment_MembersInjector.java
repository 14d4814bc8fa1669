/*
 * Sets the fragment's view and presenter fields. injectMembers reads both providers and assigns
 * the results in order. The static injectView and injectPresenter let a component write the fields
 * from values it already holds.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardGoalsFragment_MembersInjector
    implements MembersInjector<DashboardGoalsFragment> {
  private final Provider<DashboardGoalsView> viewProvider;

  private final Provider<DashboardGoalsPresenter> presenterProvider;

  public DashboardGoalsFragment_MembersInjector(
      Provider<DashboardGoalsView> viewProvider, Provider<DashboardGoalsPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DashboardGoalsFragment> create(
      Provider<DashboardGoalsView> viewProvider, Provider<DashboardGoalsPresenter> presenterProvider) {
    return new DashboardGoalsFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DashboardGoalsFragment instance) {
    // Each call asks both providers again, so whether repeated injections share objects depends on
    // the providers given to create.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Plain field write with no null check; the fragment's fields must be reachable from this
   * package for these writes to work.
   */
  public static void injectView(DashboardGoalsFragment instance, DashboardGoalsView view) {
    instance.view = view;
  }

  public static void injectPresenter(
      DashboardGoalsFragment instance, DashboardGoalsPresenter presenter) {
    instance.presenter = presenter;
  }
}
