/*
 * Adapts MainModule.keyboardObserver() to a factory and rejects a null result.
 */
package com.velmeria.android.screens.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

public final class MainModule_KeyboardObserverFactory implements Factory<TedRxKeyboardObserver> {
 private final MainModule module;

 public MainModule_KeyboardObserverFactory(MainModule module) {
  this.module = module;
 }

 @Override
 public TedRxKeyboardObserver get() {
  // No caching happens here: each get() calls the module again, and the single shared observer
  // comes from the DoubleCheck wrapper in the component.
  return keyboardObserver(module);
 }

 public static MainModule_KeyboardObserverFactory create(MainModule module) {
  return new MainModule_KeyboardObserverFactory(module);
 }

 public static TedRxKeyboardObserver keyboardObserver(MainModule instance) {
  return Preconditions.checkNotNull(instance.keyboardObserver(), "Cannot return null from a non-@Nullable @Provides method");
 }
}
