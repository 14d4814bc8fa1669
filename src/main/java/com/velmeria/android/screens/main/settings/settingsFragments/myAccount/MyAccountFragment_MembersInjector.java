/*
 * Assigns the view and presenter fields of MyAccountFragment directly; those fields must be
 * visible within this package for these assignments to compile.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  private final Provider<MyAccountView> viewProvider;

  private final Provider<MyAccountPresenter> presenterProvider;

  public MyAccountFragment_MembersInjector(Provider<MyAccountView> viewProvider,
      Provider<MyAccountPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyAccountFragment> create(Provider<MyAccountView> viewProvider,
      Provider<MyAccountPresenter> presenterProvider) {
    return new MyAccountFragment_MembersInjector(viewProvider, presenterProvider);
  }

  /**
   * Takes one value from each provider per call, view first. For the fragment and its presenter to
   * share a view, the view provider passed here must be the same cached provider the presenter
   * provider depends on.
   */
  @Override
  public void injectMembers(MyAccountFragment instance) {
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(MyAccountFragment instance, MyAccountView view) {
    instance.view = view;
  }

  public static void injectPresenter(MyAccountFragment instance, MyAccountPresenter presenter) {
    instance.presenter = presenter;
  }
}
