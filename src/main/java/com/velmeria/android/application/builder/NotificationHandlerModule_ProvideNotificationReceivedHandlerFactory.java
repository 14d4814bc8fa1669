package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.data.domain.notificationHandlers.NotificationReceivedHandler;
import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationReceivedHandlerFactory implements Factory<NotificationReceivedHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RxBus> rxBusProvider;

  public NotificationHandlerModule_ProvideNotificationReceivedHandlerFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public NotificationReceivedHandler get() {
    return provideNotificationReceivedHandler(module, contextProvider.get(), rxBusProvider.get());
  }

  public static NotificationHandlerModule_ProvideNotificationReceivedHandlerFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider) {
    return new NotificationHandlerModule_ProvideNotificationReceivedHandlerFactory(module, contextProvider, rxBusProvider);
  }

  /**
   * Static, so the module can be called with already resolved arguments without a factory
   * instance.
   */
  public static NotificationReceivedHandler provideNotificationReceivedHandler(
      NotificationHandlerModule instance, Context context, RxBus rxBus) {
    return Preconditions.checkNotNull(
        instance.provideNotificationReceivedHandler(context, rxBus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
