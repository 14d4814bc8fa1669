/*
 * Adapts TasksModule.presenter into a Provider of TasksPresenter. The factory stores the module
 * and one provider per argument of that method; get resolves them and delegates to the static
 * presenter method, which calls the module and refuses a null result. Every argument is passed
 * positionally in one fixed order, from the view through the analytics helper, across the
 * constructor, create, get and presenter.
 */
package com.velmeria.android.screens.main.tabFragments.tasks;

import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UpdatedTasksRepository;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TasksModule_PresenterFactory implements Factory<TasksPresenter> {
  private final TasksModule module;

  private final Provider<TasksView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<TasksApi> tasksApiProvider;

  private final Provider<GoalsApi> goalsApiProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider;

  /**
   * DaggerTasksDagger passes the same sharePref adapter here and to TasksModule_ViewFactory, so
   * view and presenter draw from one source.
   */
  private final Provider<SharedPrefUtil> sharedPrefProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public TasksModule_PresenterFactory(TasksModule module, Provider<TasksView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<TasksApi> tasksApiProvider,
      Provider<GoalsApi> goalsApiProvider, Provider<RxBus> rxBusProvider,
      Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider,
      Provider<SharedPrefUtil> sharedPrefProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.tasksApiProvider = tasksApiProvider;
    this.goalsApiProvider = goalsApiProvider;
    this.rxBusProvider = rxBusProvider;
    this.updatedTasksRepositoryProvider = updatedTasksRepositoryProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public TasksPresenter get() {
    // Every call resolves all providers left to right and builds a new presenter; a provider that
    // throws stops the call before the module is reached. Single-instance behavior comes only from
    // the DoubleCheck wrapper the component applies.
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), tasksApiProvider.get(), goalsApiProvider.get(), rxBusProvider.get(), updatedTasksRepositoryProvider.get(), sharedPrefProvider.get(), errorHandlerProvider.get(), firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Static constructor alias that stores the providers without calling any of them, so nothing is
   * resolved until get.
   */
  public static TasksModule_PresenterFactory create(TasksModule module,
      Provider<TasksView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<TasksApi> tasksApiProvider, Provider<GoalsApi> goalsApiProvider,
      Provider<RxBus> rxBusProvider,
      Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider,
      Provider<SharedPrefUtil> sharedPrefProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new TasksModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, tasksApiProvider, goalsApiProvider, rxBusProvider, updatedTasksRepositoryProvider, sharedPrefProvider, errorHandlerProvider, firebaseAnalyticsUtilProvider);
  }

  /**
   * Usable without providers when the values are already resolved; a null from
   * TasksModule.presenter becomes NullPointerException with the fixed message, so callers never
   * receive null.
   */
  public static TasksPresenter presenter(TasksModule instance, TasksView view,
      RxSchedulers rxSchedulers, TasksApi tasksApi, GoalsApi goalsApi, RxBus rxBus,
      UpdatedTasksRepository updatedTasksRepository, SharedPrefUtil sharedPref,
      ErrorHandler errorHandler, FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    return Preconditions.checkNotNull(instance.presenter(view, rxSchedulers, tasksApi, goalsApi, rxBus, updatedTasksRepository, sharedPref, errorHandler, firebaseAnalyticsUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
