/*
 * Sets the view and presenter fields of a TeamsFragment. It does this either through
 * injectMembers, which pulls from the two providers given at creation, or through the static
 * injectView and injectPresenter. A component calls those two statics with instances it already
 * holds.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamsFragment_MembersInjector implements MembersInjector<TeamsFragment> {
  private final Provider<TeamsView> viewProvider;

  private final Provider<TeamsPresenter> presenterProvider;

  public TeamsFragment_MembersInjector(
      Provider<TeamsView> viewProvider, Provider<TeamsPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TeamsFragment> create(
      Provider<TeamsView> viewProvider, Provider<TeamsPresenter> presenterProvider) {
    return new TeamsFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(TeamsFragment instance) {
    // The view is set before the presenter. Each injectMembers call invokes get again, so whether
    // repeated injections share instances depends only on the providers passed in.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(TeamsFragment instance, TeamsView view) {
    // Writes the field directly, so the fragment's field must not be private; a null view is
    // stored without any check.
    instance.view = view;
  }

  public static void injectPresenter(TeamsFragment instance, TeamsPresenter presenter) {
    instance.presenter = presenter;
  }
}
