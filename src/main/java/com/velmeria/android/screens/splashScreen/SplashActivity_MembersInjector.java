/*
 * Sets a SplashActivity's splashPresenter and splashView fields, either from the stored providers
 * through injectMembers or directly through the static setters that DaggerSplashComponent calls
 * with its cached instances.
 */
package com.velmeria.android.screens.splashScreen;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> splashPresenterProvider;

  private final Provider<SplashView> splashViewProvider;

  public SplashActivity_MembersInjector(
      Provider<SplashPresenter> splashPresenterProvider, Provider<SplashView> splashViewProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
    this.splashViewProvider = splashViewProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> splashPresenterProvider, Provider<SplashView> splashViewProvider) {
    return new SplashActivity_MembersInjector(splashPresenterProvider, splashViewProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The presenter is resolved before the view, the same order the component uses.
    injectSplashPresenter(instance, splashPresenterProvider.get());
    injectSplashView(instance, splashViewProvider.get());
  }

  public static void injectSplashPresenter(
      SplashActivity instance, SplashPresenter splashPresenter) {
    // Writes the field directly, so the field cannot be private. No null check is made at this
    // point.
    instance.splashPresenter = splashPresenter;
  }

  public static void injectSplashView(SplashActivity instance, SplashView splashView) {
    instance.splashView = splashView;
  }
}
