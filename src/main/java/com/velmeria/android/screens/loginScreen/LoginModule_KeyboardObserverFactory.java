/*
 * Obtains the login keyboard observer from LoginModule.keyboardObserver() and throws
 * NullPointerException if the module returns null; get calls the module every time, and caching is
 * left to a wrapper such as DoubleCheck.
 */
package com.velmeria.android.screens.loginScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

public final class LoginModule_KeyboardObserverFactory implements Factory<TedRxKeyboardObserver> {
  private final LoginModule module;

  public LoginModule_KeyboardObserverFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public TedRxKeyboardObserver get() {
    return keyboardObserver(module);
  }

  public static LoginModule_KeyboardObserverFactory create(LoginModule module) {
    return new LoginModule_KeyboardObserverFactory(module);
  }

  public static TedRxKeyboardObserver keyboardObserver(LoginModule instance) {
    return Preconditions.checkNotNull(instance.keyboardObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
