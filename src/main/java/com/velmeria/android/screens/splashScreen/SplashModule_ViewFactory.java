/*
 * Supplies the SplashView by calling SplashModule.view() on every get(), and throws
 * NullPointerException if it returns null. DaggerSplashComponent wraps it in DoubleCheck so one
 * view is shared.
 */
package com.velmeria.android.screens.splashScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashModule_ViewFactory implements Factory<SplashView> {
  private final SplashModule module;

  public SplashModule_ViewFactory(SplashModule module) {
    this.module = module;
  }

  @Override
  public SplashView get() {
    return view(module);
  }

  public static SplashModule_ViewFactory create(SplashModule module) {
    return new SplashModule_ViewFactory(module);
  }

  public static SplashView view(SplashModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
