package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ErrorHandler built around the RxBus taken from its provider.
 */
public final class NetworkModule_ErrorHandlerFactory implements Factory<ErrorHandler> {
  private final NetworkModule module;

  private final Provider<RxBus> rxBusProvider;

  public NetworkModule_ErrorHandlerFactory(
      NetworkModule module, Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public ErrorHandler get() {
    // RxBus is fetched again on each get(). Whether handlers share one bus depends on how that
    // provider is bound.
    return errorHandler(module, rxBusProvider.get());
  }

  public static NetworkModule_ErrorHandlerFactory create(
      NetworkModule module, Provider<RxBus> rxBusProvider) {
    return new NetworkModule_ErrorHandlerFactory(module, rxBusProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException with the message below.
   */
  public static ErrorHandler errorHandler(NetworkModule instance, RxBus rxBus) {
    return Preconditions.checkNotNull(
        instance.errorHandler(rxBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
