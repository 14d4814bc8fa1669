/*
 * Adapts TeamsModule.presenter to a Factory. It holds the module and seven providers, and each get
 * resolves all seven and passes them to the module method. The static create builds an instance
 * for a component, and the static presenter calls the module method with arguments already in
 * hand. Both paths reject a null presenter with a NullPointerException carrying the shown message.
 * The factory caches nothing; the teams component wraps it in DoubleCheck to get a single
 * presenter.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams;

import android.content.Context;

import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamsModule_PresenterFactory implements Factory<TeamsPresenter> {
  /**
   * Used as the receiver of presenter; it is stored without a null check here.
   */
  private final TeamsModule module;

  private final Provider<TeamsView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public TeamsModule_PresenterFactory(
      TeamsModule module,
      Provider<TeamsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<RxBus> rxBusProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Context> contextProvider,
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
  public TeamsPresenter get() {
    // Providers are resolved left to right, in the module method's parameter order. An exception
    // from any of them stops the call before module.presenter runs. Each get produces whatever the
    // module returns, so two gets may yield two different presenters.
    return Preconditions.checkNotNull(
        module.presenter(
            viewProvider.get(),
            rxSchedulersProvider.get(),
            businessApiProvider.get(),
            rxBusProvider.get(),
            errorHandlerProvider.get(),
            contextProvider.get(),
            firebaseAnalyticsUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TeamsModule_PresenterFactory create(
      TeamsModule module,
      Provider<TeamsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> businessApiProvider,
      Provider<RxBus> rxBusProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    // Adds nothing beyond the constructor; it gives components one static entry point that takes
    // the module plus the seven providers in this fixed order.
    return new TeamsModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        businessApiProvider,
        rxBusProvider,
        errorHandlerProvider,
        contextProvider,
        firebaseAnalyticsUtilProvider);
  }

  /** Proxies {@link TeamsModule#presenter(TeamsView, RxSchedulers, BusinessApi, RxBus, ErrorHandler, Context, FirebaseAnalyticsUtil)}. */
  public static TeamsPresenter presenter(
      TeamsModule instance,
      TeamsView view,
      RxSchedulers rxSchedulers,
      BusinessApi businessApi,
      RxBus rxBus,
      ErrorHandler errorHandler,
      Context context,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // Skips the providers entirely but keeps the same non-null rule as get.
    return Preconditions.checkNotNull(
        instance.presenter(
            view, rxSchedulers, businessApi, rxBus, errorHandler, context, firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
