package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.data.domain.notificationHandlers.NotificationOpenedHandler;
import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationOpenedHandlerFactory implements Factory<NotificationOpenedHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RxBus> rxBusProvider;

  public NotificationHandlerModule_ProvideNotificationOpenedHandlerFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public NotificationOpenedHandler get() {
    return provideNotificationOpenedHandler(module, contextProvider.get(), rxBusProvider.get());
  }

  public static NotificationHandlerModule_ProvideNotificationOpenedHandlerFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider) {
    return new NotificationHandlerModule_ProvideNotificationOpenedHandlerFactory(module, contextProvider, rxBusProvider);
  }

  /**
   * Static, so the module can be called with already resolved arguments without a factory
   * instance.
   */
  public static NotificationOpenedHandler provideNotificationOpenedHandler(
      NotificationHandlerModule instance, Context context, RxBus rxBus) {
    return Preconditions.checkNotNull(
        instance.provideNotificationOpenedHandler(context, rxBus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
