/*
 * Assigns a LoginView and a LoginPresenter to LoginActivity's loginView and presenter fields.
 * injectMembers pulls one value from each provider. The static inject methods let a component pass
 * values it already holds, as DaggerLoginComponent does.
 */
package com.velmeria.android.screens.loginScreen;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginView> loginViewProvider;

  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginView> loginViewProvider,
      Provider<LoginPresenter> presenterProvider) {
    this.loginViewProvider = loginViewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginView> loginViewProvider,
      Provider<LoginPresenter> presenterProvider) {
    return new LoginActivity_MembersInjector(loginViewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fields are assigned directly, so they must be visible to this package; each call asks both
    // providers again.
    injectLoginView(instance, loginViewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectLoginView(LoginActivity instance, LoginView loginView) {
    instance.loginView = loginView;
  }

  public static void injectPresenter(LoginActivity instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
