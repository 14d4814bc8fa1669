/*
 * Supplies an InternetChangeStateReceiver by delegating to the module's provideInternetChangeState
 * method. get() and the static helper share one path, and nothing is cached, so each get() asks
 * the module again.
 */
package com.velmeria.android.services.internetState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InternetChangeStateModule_ProvideInternetChangeStateFactory implements Factory<InternetChangeStateReceiver> {
  private final InternetChangeStateModule module;

  public InternetChangeStateModule_ProvideInternetChangeStateFactory(
      InternetChangeStateModule module) {
    this.module = module;
  }

  @Override
  public InternetChangeStateReceiver get() {
    return provideInternetChangeState(module);
  }

  public static InternetChangeStateModule_ProvideInternetChangeStateFactory create(
      InternetChangeStateModule module) {
    return new InternetChangeStateModule_ProvideInternetChangeStateFactory(module);
  }

  public static InternetChangeStateReceiver provideInternetChangeState(
      InternetChangeStateModule instance) {
    // A null receiver from the module is turned into a NullPointerException with this message, not
    // returned.
    return Preconditions.checkNotNull(instance.provideInternetChangeState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
