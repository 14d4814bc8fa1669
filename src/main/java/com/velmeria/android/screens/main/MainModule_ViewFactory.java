/*
 * Adapts MainModule.view() to a factory; each get() asks the module again, and a null result
 * throws.
 */
package com.velmeria.android.screens.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ViewFactory implements Factory<MainView> {
 private final MainModule module;

 public MainModule_ViewFactory(MainModule module) {
  this.module = module;
 }

 @Override
 public MainView get() {
  return view(module);
 }

 public static MainModule_ViewFactory create(MainModule module) {
  return new MainModule_ViewFactory(module);
 }

 public static MainView view(MainModule instance) {
  return Preconditions.checkNotNull(instance.view(), "Cannot return null from a non-@Nullable @Provides method");
 }
}
