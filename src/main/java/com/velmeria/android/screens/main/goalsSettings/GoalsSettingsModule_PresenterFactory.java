/*
 * Supplies GoalsSettingsPresenter by resolving six dependencies from their providers and passing
 * them, with the view first, to the module's presenter method. get resolves every provider and
 * calls the module on each call, so a new presenter comes back each time unless the caller wraps
 * this factory. The component does wrap it in DoubleCheck to keep one presenter per component. The
 * static presenter helper takes ready instances instead of providers and rejects a null result
 * from the module.
 */
package com.velmeria.android.screens.main.goalsSettings;

import android.content.Context;

import com.velmeria.android.data.api.GoalSettingsApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoalsSettingsModule_PresenterFactory implements Factory<GoalsSettingsPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<GoalSettingsApi> goalsSetingApiProvider;

  private final GoalsSettingsModule module;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<GoalsSettingsView> viewProvider;

  public GoalsSettingsModule_PresenterFactory(GoalsSettingsModule module,
      Provider<GoalsSettingsView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Context> contextProvider, Provider<GoalSettingsApi> goalsSetingApiProvider,
      Provider<RxBus> rxBusProvider, Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.contextProvider = contextProvider;
    this.goalsSetingApiProvider = goalsSetingApiProvider;
    this.rxBusProvider = rxBusProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public GoalsSettingsPresenter get() {
    // Arguments follow the module method's order: view, schedulers, context, API, bus, analytics.
    // Any provider that throws, such as an app-component adapter returning null, stops creation
    // before the module is called.
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), contextProvider.get(), goalsSetingApiProvider.get(), rxBusProvider.get(), firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Only stores the module and providers. Nothing is resolved until get is called.
   */
  public static GoalsSettingsModule_PresenterFactory create(GoalsSettingsModule module,
      Provider<GoalsSettingsView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Context> contextProvider, Provider<GoalSettingsApi> goalsSetingApiProvider,
      Provider<RxBus> rxBusProvider, Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new GoalsSettingsModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, contextProvider, goalsSetingApiProvider, rxBusProvider, firebaseAnalyticsUtilProvider);
  }

  public static GoalsSettingsPresenter presenter(GoalsSettingsModule instance,
      GoalsSettingsView view, RxSchedulers rxSchedulers, Context context,
      GoalSettingsApi goalsSetingApi, RxBus rxBus,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // A null presenter from the module becomes a NullPointerException with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.presenter(view, rxSchedulers, context, goalsSetingApi, rxBus, firebaseAnalyticsUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
