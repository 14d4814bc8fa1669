/*
 * Builds an InternetStatePresenter by calling the module's presenter method with an RxBus. get()
 * resolves the bus from the held provider on every call, and the static presenter method does the
 * actual call. Caching, if any, is left to the caller, for example a DoubleCheck wrapper.
 */
package com.velmeria.android.services.internetState;

import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternetChangeStateModule_PresenterFactory implements Factory<InternetStatePresenter> {
  private final InternetChangeStateModule module;

  private final Provider<RxBus> rxBusProvider;

  public InternetChangeStateModule_PresenterFactory(InternetChangeStateModule module,
      Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public InternetStatePresenter get() {
    // Each call fetches a fresh bus from the provider and asks the module for a new presenter;
    // nothing is stored here.
    return presenter(module, rxBusProvider.get());
  }

  public static InternetChangeStateModule_PresenterFactory create(InternetChangeStateModule module,
      Provider<RxBus> rxBusProvider) {
    return new InternetChangeStateModule_PresenterFactory(module, rxBusProvider);
  }

  public static InternetStatePresenter presenter(InternetChangeStateModule instance,
      RxBus rxBus) {
    // A null return from the module becomes a NullPointerException carrying this message, so
    // callers can rely on a non-null presenter.
    return Preconditions.checkNotNull(instance.presenter(rxBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
