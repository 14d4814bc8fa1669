/*
 * Builds the dependencies for the tasks fragment from a TasksModule and an AppComponent and
 * injects the fragment's view and presenter. Builder validates both inputs, and initialize wires
 * one provider per dependency: most simply forward to an AppComponent accessor on each get, while
 * the view and presenter are memoized with DoubleCheck. The view is built from SharedPrefUtil, and
 * the presenter from that same cached view plus the scheduler, API, event bus, repository,
 * preference, error handling and analytics dependencies. inject resolves the view before the
 * presenter.
 */
package com.velmeria.android.screens.main.tabFragments.tasks;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UpdatedTasksRepository;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTasksDagger implements TasksDagger {
  /**
   * Shared by the view factory and the presenter factory, both of which receive this same uncached
   * adapter.
   */
  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<TasksView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<TasksApi> tasksApiProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Memoized, so one component returns the same presenter to every inject call.
   */
  private Provider<TasksPresenter> presenterProvider;

  /**
   * Reachable only through Builder.build, after both inputs have passed their checks.
   */
  private DaggerTasksDagger(TasksModule tasksModuleParam, AppComponent appComponentParam) {
    initialize(tasksModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final TasksModule tasksModuleParam, final AppComponent appComponentParam) {
    // Assigned first because the view factory below stores this reference at creation; set later,
    // the factory would hold null.
    this.sharePrefProvider = new SharePrefProvider(appComponentParam);
    // DoubleCheck makes the first get call TasksModule.view and every later get reuse that result.
    this.viewProvider = DoubleCheck.provider(TasksModule_ViewFactory.create(tasksModuleParam, sharePrefProvider));
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.tasksApiProvider = new TasksApiProvider(appComponentParam);
    this.goalsApiProvider = new GoalsApiProvider(appComponentParam);
    this.rxBusProvider = new RxBusProvider(appComponentParam);
    this.updatedTasksRepositoryProvider = new UpdatedTasksRepositoryProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(appComponentParam);
    // Created last since it captures every provider above, including the memoized view, so the
    // presenter sees the same TasksView the fragment receives.
    this.presenterProvider = DoubleCheck.provider(TasksModule_PresenterFactory.create(tasksModuleParam, viewProvider, rxSchedulersProvider, tasksApiProvider, goalsApiProvider, rxBusProvider, updatedTasksRepositoryProvider, sharePrefProvider, errorHandlerProvider, firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(TasksFragment fragment) {
    injectTasksFragment(fragment);
  }

  private TasksFragment injectTasksFragment(TasksFragment instance) {
    // Resolving the view first does not change what the presenter gets, because its factory reads
    // the same cached view provider.
    TasksFragment_MembersInjector.injectView(instance, viewProvider.get());
    TasksFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private TasksModule tasksModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder tasksModule(TasksModule tasksModule) {
      this.tasksModule = Preconditions.checkNotNull(tasksModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class if tasksModule or appComponent was
     * never set; the setters themselves reject null immediately.
     */
    public TasksDagger build() {
      Preconditions.checkBuilderRequirement(tasksModule, TasksModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTasksDagger(tasksModule, appComponent);
    }
  }

  /**
   * Each adapter below stores the AppComponent and calls one of its accessors on every get without
   * caching; a null result becomes a NullPointerException with the given message.
   */
  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirebaseAnalyticsUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(appComponent.firebaseAnalytisUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GoalsApiProvider implements Provider<GoalsApi> {
    private final AppComponent appComponent;

    GoalsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GoalsApi get() {
      return Preconditions.checkNotNull(appComponent.goalsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    RxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds both the view and presenter factories, so a null from sharePref() fails the first inject
   * already at the view step.
   */
  private static class SharePrefProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharePrefProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TasksApiProvider implements Provider<TasksApi> {
    private final AppComponent appComponent;

    TasksApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TasksApi get() {
      return Preconditions.checkNotNull(appComponent.tasksApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UpdatedTasksRepositoryProvider implements Provider<UpdatedTasksRepository> {
    private final AppComponent appComponent;

    UpdatedTasksRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdatedTasksRepository get() {
      return Preconditions.checkNotNull(appComponent.updatedTasksRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
