/*
 * Builds a GrowthPresenter by passing a GrowthView and seven app services to
 * GrowthModule.presenter. The get method resolves every provider on each call and does no caching
 * itself; the component caches by wrapping this factory. The static presenter method lets callers
 * that already hold the values skip the providers.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth;

import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GrowthModule_PresenterFactory implements Factory<GrowthPresenter> {
  // The module the presenter comes from; the constructor does not check it for null.
  private final GrowthModule module;

  private final Provider<GrowthView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<TasksApi> tasksApiProvider;

  private final Provider<BusinessApi> businessApiProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<GoalsApi> goalsApiProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public GrowthModule_PresenterFactory(GrowthModule module, Provider<GrowthView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<TasksApi> tasksApiProvider,
      Provider<BusinessApi> businessApiProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<RxBus> rxBusProvider, Provider<GoalsApi> goalsApiProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.tasksApiProvider = tasksApiProvider;
    this.businessApiProvider = businessApiProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.rxBusProvider = rxBusProvider;
    this.goalsApiProvider = goalsApiProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  // Every call resolves all eight providers in the order of the parameters, then builds a new
  // presenter through the module. With the component's cached view provider, repeated calls share
  // one view but get separate presenters unless the caller caches.
  @Override
  public GrowthPresenter get() {
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), tasksApiProvider.get(), businessApiProvider.get(), errorHandlerProvider.get(), rxBusProvider.get(), goalsApiProvider.get(), firebaseAnalyticsUtilProvider.get());
  }

  // Only stores the references. No provider is resolved until get is called.
  public static GrowthModule_PresenterFactory create(GrowthModule module,
      Provider<GrowthView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<TasksApi> tasksApiProvider, Provider<BusinessApi> businessApiProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<RxBus> rxBusProvider,
      Provider<GoalsApi> goalsApiProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new GrowthModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, tasksApiProvider, businessApiProvider, errorHandlerProvider, rxBusProvider, goalsApiProvider, firebaseAnalyticsUtilProvider);
  }

  // The arguments go to module.presenter by position: view, schedulers, tasks API, business API,
  // handler, bus, goals API, analytics. Reordering the parameters silently swaps arguments of the
  // same type.
  public static GrowthPresenter presenter(GrowthModule module, GrowthView view,
      RxSchedulers schedulers, TasksApi api, BusinessApi api1, ErrorHandler handler,
      RxBus bus, GoalsApi api2, FirebaseAnalyticsUtil util) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.presenter(view, schedulers, api, api1, handler, bus, api2, util), "Cannot return null from a non-@Nullable @Provides method");
  }
}
