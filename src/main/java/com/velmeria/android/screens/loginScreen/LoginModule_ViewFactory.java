/*
 * Returns LoginModule.view() and throws NullPointerException when the module yields null; it does
 * not cache, which is why DaggerLoginComponent wraps it in DoubleCheck.
 */
package com.velmeria.android.screens.loginScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ViewFactory implements Factory<LoginView> {
  private final LoginModule module;

  public LoginModule_ViewFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public LoginView get() {
    return view(module);
  }

  public static LoginModule_ViewFactory create(LoginModule module) {
    return new LoginModule_ViewFactory(module);
  }

  public static LoginView view(LoginModule instance) {
    return Preconditions.checkNotNull(instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
