/*
 * Creates an AddTaskPresenter by resolving six providers and handing their values, with the
 * module, to the module's presenter method. Nothing is cached here: each get() resolves every
 * provider again and calls the module again. The component's DoubleCheck wrapper is what keeps one
 * presenter per component.
 */
package com.velmeria.android.screens.main.tabFragments.addTask;

import android.content.Context;

import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddTaskModule_PresenterFactory implements Factory<AddTaskPresenter> {
  private final AddTaskModule module;

  private final Provider<AddTaskView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<TasksApi> tasksApiProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public AddTaskModule_PresenterFactory(
      AddTaskModule module,
      Provider<AddTaskView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<TasksApi> tasksApiProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.contextProvider = contextProvider;
    this.rxBusProvider = rxBusProvider;
    this.tasksApiProvider = tasksApiProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public AddTaskPresenter get() {
    // Values are resolved left to right, view first. Unlike the notifications factory, context and
    // rxBus come before tasksApi, matching the order of the module call below.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        contextProvider.get(),
        rxBusProvider.get(),
        tasksApiProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Only stores the references; no provider is called until get().
   */
  public static AddTaskModule_PresenterFactory create(
      AddTaskModule module,
      Provider<AddTaskView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Context> contextProvider,
      Provider<RxBus> rxBusProvider,
      Provider<TasksApi> tasksApiProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new AddTaskModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        contextProvider,
        rxBusProvider,
        tasksApiProvider,
        firebaseAnalyticsUtilProvider);
  }

  public static AddTaskPresenter presenter(
      AddTaskModule instance,
      AddTaskView view,
      RxSchedulers rxSchedulers,
      Context context,
      RxBus rxBus,
      TasksApi tasksApi,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // A null from the module surfaces as a NullPointerException with this message instead of
    // reaching the fragment.
    return Preconditions.checkNotNull(
        instance.presenter(
            view,
            rxSchedulers,
            context,
            rxBus,
            tasksApi,
            firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
