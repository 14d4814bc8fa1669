/*
 * Builds a CustomersPresenter by drawing one value from each of seven providers and handing them,
 * in a fixed order, to the module's presenter method. Nothing is cached here: each get() fetches
 * every dependency again and asks the module for a new presenter, so a caller wanting one shared
 * presenter must wrap the factory. A null presenter from the module becomes a NullPointerException
 * with the message below.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers;

import android.content.Context;

import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomersModule_PresenterFactory implements Factory<CustomersPresenter> {
  private final CustomersModule module;

  private final Provider<CustomersView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public CustomersModule_PresenterFactory(CustomersModule module,
      Provider<CustomersView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> businessApiProvider, Provider<RxBus> rxBusProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Context> contextProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.businessApiProvider = businessApiProvider;
    this.rxBusProvider = rxBusProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.contextProvider = contextProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public CustomersPresenter get() {
    // The providers are called in parameter order, view first and analytics last; if one throws,
    // the build stops before the module is reached and the later providers are not called.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        businessApiProvider.get(),
        rxBusProvider.get(),
        errorHandlerProvider.get(),
        contextProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Only stores the providers; none is called until get(), so creating the factory builds no
   * dependencies.
   */
  public static CustomersModule_PresenterFactory create(CustomersModule module,
      Provider<CustomersView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> businessApiProvider, Provider<RxBus> rxBusProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Context> contextProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new CustomersModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        businessApiProvider,
        rxBusProvider,
        errorHandlerProvider,
        contextProvider,
        firebaseAnalyticsUtilProvider);
  }

  /**
   * Usable without a factory when all seven values are already at hand; the arguments pass
   * straight through, in the same order, to the module, and only the result is null-checked.
   */
  public static CustomersPresenter presenter(
      CustomersModule instance,
      CustomersView customersView,
      RxSchedulers rxSchedulers,
      BusinessApi businessApi,
      RxBus rxBus,
      ErrorHandler errorHandler,
      Context context,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    return Preconditions.checkNotNull(
        instance.presenter(customersView, rxSchedulers, businessApi, rxBus, errorHandler, context, firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
