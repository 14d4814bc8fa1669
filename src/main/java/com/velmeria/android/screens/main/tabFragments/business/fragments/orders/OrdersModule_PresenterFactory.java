/*
 * Turns an OrdersModule plus eight dependency providers into an OrdersPresenter by calling the
 * module's presenter method. get() resolves every provider at call time and passes the values
 * through the static presenter helper, which refuses a null result. The factory keeps no instance
 * of its own, so each get() asks the module again. A single instance per component comes only from
 * the DoubleCheck wrapper the component puts around this factory.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders;

import android.content.Context;

import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersModule_PresenterFactory implements Factory<OrdersPresenter> {
  private final OrdersModule module;

  private final Provider<OrdersView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public OrdersModule_PresenterFactory(OrdersModule module, Provider<OrdersView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<BusinessApi> businessApiProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<RxBus> rxBusProvider,
      Provider<Context> contextProvider, Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.businessApiProvider = businessApiProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.rxBusProvider = rxBusProvider;
    this.contextProvider = contextProvider;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  // Arguments are evaluated left to right, so the view provider is resolved first and the
  // analytics provider last. An exception from any provider ends the call before the module is
  // invoked.
  @Override
  public OrdersPresenter get() {
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), businessApiProvider.get(), errorHandlerProvider.get(), rxBusProvider.get(), contextProvider.get(), sharedPrefUtilProvider.get(), firebaseAnalyticsUtilProvider.get());
  }

  // Only stores the module and provider references; nothing is resolved until get().
  public static OrdersModule_PresenterFactory create(OrdersModule module,
      Provider<OrdersView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> businessApiProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<RxBus> rxBusProvider, Provider<Context> contextProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new OrdersModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, businessApiProvider, errorHandlerProvider, rxBusProvider, contextProvider, sharedPrefUtilProvider, firebaseAnalyticsUtilProvider);
  }

  // Being static, this lets a caller holding already-resolved values build a presenter without a
  // factory instance. A null from the module's method throws NullPointerException with the message
  // shown.
  public static OrdersPresenter presenter(OrdersModule instance, OrdersView view,
      RxSchedulers rxSchedulers, BusinessApi businessApi, ErrorHandler errorHandler, RxBus rxBus,
      Context context, SharedPrefUtil sharedPrefUtil,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    return Preconditions.checkNotNull(instance.presenter(view, rxSchedulers, businessApi, errorHandler, rxBus, context, sharedPrefUtil, firebaseAnalyticsUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
