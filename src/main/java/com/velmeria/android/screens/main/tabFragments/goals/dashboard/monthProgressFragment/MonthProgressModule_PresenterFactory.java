/*
 * Turns MonthProgressModule.presenter into a Provider: it holds the module plus providers for the
 * view, schedulers, GoalsApi and Context, resolves them on each get, passes them to the module
 * method and rejects a null result.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment;

import android.content.Context;

import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonthProgressModule_PresenterFactory implements Factory<MonthProgressPresenter> {
  private final MonthProgressModule module;

  private final Provider<MonthProgressView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<GoalsApi> goalsApiProvider;

  private final Provider<Context> contextProvider;

  public MonthProgressModule_PresenterFactory(MonthProgressModule module,
      Provider<MonthProgressView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> goalsApiProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.goalsApiProvider = goalsApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MonthProgressPresenter get() {
    // Arguments are resolved left to right on every call and nothing is cached here, so each get
    // builds a new presenter unless the caller wraps this factory, as DaggerMonthProgressComponent
    // does with DoubleCheck.
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), goalsApiProvider.get(), contextProvider.get());
  }

  public static MonthProgressModule_PresenterFactory create(MonthProgressModule module,
      Provider<MonthProgressView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> goalsApiProvider, Provider<Context> contextProvider) {
    return new MonthProgressModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, goalsApiProvider, contextProvider);
  }

  /**
   * Static form used when the values are already at hand; a null from the module raises
   * NullPointerException with the fixed message.
   */
  public static MonthProgressPresenter presenter(MonthProgressModule instance,
      MonthProgressView view, RxSchedulers rxSchedulers, GoalsApi goalsApi, Context context) {
    return Preconditions.checkNotNull(instance.presenter(view, rxSchedulers, goalsApi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
