/*
 * Assembles the add-task screen. The builder requires an AddTaskModule and an AppComponent, the
 * constructor wires providers without creating anything, and inject fills an AddTaskFragment's
 * view and presenter. The view and presenter are built on first use and reused for the component's
 * lifetime. The five other dependencies come straight from AppComponent methods on each request,
 * with null rejected. The presenter is given the same cached view the fragment holds.
 */
package com.velmeria.android.screens.main.tabFragments.addTask;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddTaskComponent implements AddTaskComponent {
  /**
   * Cached: the first get() invokes the module's view(), and later calls, including those from the
   * presenter factory, share that object.
   */
  private Provider<AddTaskView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<Context> contextProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<TasksApi> tasksApiProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Cached like the view; it is created on the first inject and reused for later fragments
   * injected through this component.
   */
  private Provider<AddTaskPresenter> presenterProvider;

  private DaggerAddTaskComponent(AddTaskModule addTaskModuleParam, AppComponent appComponentParam) {

    // No module or AppComponent method runs here; they are first called when inject resolves the
    // providers.
    initialize(addTaskModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AddTaskModule addTaskModuleParam,
      final AppComponent appComponentParam) {

    this.viewProvider = DoubleCheck.provider(AddTaskModule_ViewFactory.create(addTaskModuleParam));

    // These adapters do not cache, so each get() asks the AppComponent anew.
    this.rxSchedulersProvider = new AppComponentRxSchedulersProvider(appComponentParam);

    this.contextProvider = new AppComponentContextProvider(appComponentParam);

    this.rxBusProvider = new AppComponentRxBusProvider(appComponentParam);

    this.tasksApiProvider = new AppComponentTasksApiProvider(appComponentParam);

    this.firebaseAnalytisUtilProvider = new AppComponentFirebaseAnalytisUtilProvider(appComponentParam);

    // Must follow the assignments above, because create captures the current provider fields.
    // Built earlier, it would hold nulls and throw on the first get().
    this.presenterProvider =
        DoubleCheck.provider(
            AddTaskModule_PresenterFactory.create(
                addTaskModuleParam,
                viewProvider,
                rxSchedulersProvider,
                contextProvider,
                rxBusProvider,
                tasksApiProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(AddTaskFragment addTaskFragment) {
    injectAddTaskFragment(addTaskFragment);
  }

  private AddTaskFragment injectAddTaskFragment(AddTaskFragment instance) {
    // Example: the first inject runs module.view() once, giving V, then presenterProvider builds P
    // from the cached V. Injecting a second fragment returns V and P again without calling the
    // module.
    AddTaskFragment_MembersInjector.injectView(instance, viewProvider.get());
    AddTaskFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null immediately with a NullPointerException; calling one twice keeps the
   * latest value.
   */
  public static final class Builder {
    private AddTaskModule addTaskModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder addTaskModule(AddTaskModule addTaskModule) {
      this.addTaskModule = Preconditions.checkNotNull(addTaskModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the module before the AppComponent, so with neither set the exception names the
     * module type.
     */
    public AddTaskComponent build() {
      if (addTaskModule == null) {
        throw new IllegalStateException(AddTaskModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddTaskComponent(addTaskModule, appComponent);
    }
  }

  /**
   * Wraps rxSchedulers() from the AppComponent. The four adapters after it repeat this pattern,
   * each throwing NullPointerException with the shown message on a null result.
   */
  private static class AppComponentRxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    AppComponentRxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    AppComponentContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentRxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    AppComponentRxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(
          appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentTasksApiProvider implements Provider<TasksApi> {
    private final AppComponent appComponent;

    AppComponentTasksApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TasksApi get() {
      return Preconditions.checkNotNull(
          appComponent.tasksApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentFirebaseAnalytisUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    AppComponentFirebaseAnalytisUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      // Feeds the presenter factory's last argument. Because the presenter is cached, this is
      // normally reached only while the component builds its presenter.
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
