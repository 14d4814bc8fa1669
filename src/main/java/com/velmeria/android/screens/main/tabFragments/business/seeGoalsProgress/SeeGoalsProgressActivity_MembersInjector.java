/*
 * Assigns the view and presenter fields of a SeeGoalsProgressActivity. A component that already
 * holds instances calls the static injectView and injectPresenter directly. injectMembers instead
 * fetches both from the providers supplied to create or the constructor.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeGoalsProgressActivity_MembersInjector implements MembersInjector<SeeGoalsProgressActivity> {
  private final Provider<SeeGoalsProgressView> viewProvider;

  private final Provider<SeeGoalsProgressPresenter> presenterProvider;

  public SeeGoalsProgressActivity_MembersInjector(
      Provider<SeeGoalsProgressView> viewProvider,
      Provider<SeeGoalsProgressPresenter> presenterProvider) {
    // Both providers are stored without null checks, so a null provider fails only when
    // injectMembers calls get on it.
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SeeGoalsProgressActivity> create(
      Provider<SeeGoalsProgressView> viewProvider,
      Provider<SeeGoalsProgressPresenter> presenterProvider) {
    return new SeeGoalsProgressActivity_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SeeGoalsProgressActivity instance) {
    // The view is set before the presenter. No caching happens here, so each injectMembers call
    // asks both providers again, and sharing across calls depends entirely on what they return.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(SeeGoalsProgressActivity instance, SeeGoalsProgressView view) {
    // Direct field writes require the activity's fields to be non-private. Null values are stored
    // as given.
    instance.view = view;
  }

  public static void injectPresenter(
      SeeGoalsProgressActivity instance, SeeGoalsProgressPresenter presenter) {
    instance.presenter = presenter;
  }
}
