/*
 * Sets MainActivity's view and presenter fields, either through a reusable injector holding two
 * providers or through the static helpers that a component calls directly.
 */
package com.velmeria.android.screens.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
 private final Provider<MainView> viewProvider;

 private final Provider<MainPresenter> presenterProvider;

 public MainActivity_MembersInjector(Provider<MainView> viewProvider,
     Provider<MainPresenter> presenterProvider) {
  this.viewProvider = viewProvider;
  this.presenterProvider = presenterProvider;
 }

 public static MembersInjector<MainActivity> create(Provider<MainView> viewProvider,
     Provider<MainPresenter> presenterProvider) {
  return new MainActivity_MembersInjector(viewProvider, presenterProvider);
 }

 @Override
 public void injectMembers(MainActivity instance) {
  // Each call asks both providers again, so whether instances repeat depends on how those
  // providers cache.
  injectView(instance, viewProvider.get());
  injectPresenter(instance, presenterProvider.get());
 }

 /**
  * Writes the field directly, so MainActivity must keep view and presenter visible within this
  * package.
  */
 public static void injectView(MainActivity instance, MainView view) {
  instance.view = view;
 }

 public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
  instance.presenter = presenter;
 }
}
