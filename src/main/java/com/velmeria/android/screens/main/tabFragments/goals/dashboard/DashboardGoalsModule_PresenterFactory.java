/*
 * Produces a DashboardGoalsPresenter from the DashboardGoalsModule and six dependency providers.
 * The constructor and create store the providers untouched, and they are only resolved inside get.
 * get then delegates to the static presenter method, which calls the module and rejects a null
 * result. When a component wraps this factory in DoubleCheck, as the dashboard component does, get
 * runs only once per component.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard;

import android.content.Context;

import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardGoalsModule_PresenterFactory
    implements Factory<DashboardGoalsPresenter> {
  private final DashboardGoalsModule module;

  private final Provider<DashboardGoalsView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<GoalsApi> goalsApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public DashboardGoalsModule_PresenterFactory(
      DashboardGoalsModule module,
      Provider<DashboardGoalsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> goalsApiProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.goalsApiProvider = goalsApiProvider;
    this.contextProvider = contextProvider;
    this.rxBusProvider = rxBusProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public DashboardGoalsPresenter get() {
    // Arguments are resolved left to right, matching the module method's parameter order. An
    // exception from any provider stops construction before the module runs.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        goalsApiProvider.get(),
        contextProvider.get(),
        rxBusProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  public static DashboardGoalsModule_PresenterFactory create(
      DashboardGoalsModule module,
      Provider<DashboardGoalsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> goalsApiProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new DashboardGoalsModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        goalsApiProvider,
        contextProvider,
        rxBusProvider,
        firebaseAnalyticsUtilProvider);
  }

  public static DashboardGoalsPresenter presenter(
      DashboardGoalsModule instance,
      DashboardGoalsView view,
      RxSchedulers rxSchedulers,
      GoalsApi api,
      Context context,
      RxBus rxBus,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // A null from the module becomes a NullPointerException with this message, so it is never
    // injected into the fragment.
    return Preconditions.checkNotNull(
        instance.presenter(view, rxSchedulers, api, context, rxBus, firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
