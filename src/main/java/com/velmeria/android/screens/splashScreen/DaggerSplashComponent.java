/*
 * Assembles the splash screen's object graph: a Builder collects a SplashModule and an
 * AppComponent, and the component wires them into providers. Ten dependencies are pulled from
 * AppComponent through small adapter providers. The SplashView and SplashPresenter come from
 * SplashModule factories wrapped in DoubleCheck, so the first instance of each is kept for the
 * life of the component. inject() hands the presenter and view to a SplashActivity through
 * SplashActivity_MembersInjector's static setters. The presenter factory receives the same view
 * provider, so the activity and the presenter share one SplashView instance.
 */
package com.velmeria.android.screens.splashScreen;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UpdatedTasksRepository;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
  /**
   * Each of these ten adapter fields asks AppComponent again on every get(). Nothing in this class
   * caches their results.
   */
  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider;

  private Provider<UserService> userRepositoryProvider;

  private Provider<TasksApi> tasksApiProvider;

  private Provider<SettingsApi> settingsApiProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Scoped through DoubleCheck: the first get() builds the view via SplashModule, and later calls
   * return that same object.
   */
  private Provider<SplashView> viewProvider;

  /**
   * Also cached by DoubleCheck. Its first get() resolves all eleven inputs, including the cached
   * view, and calls SplashModule.presenter once.
   */
  private Provider<SplashPresenter> presenterProvider;

  /**
   * Only reachable from Builder.build(), which has already checked that both arguments are
   * non-null.
   */
  private DaggerSplashComponent(SplashModule splashModuleParam, AppComponent appComponentParam) {

    initialize(splashModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here. The presenter factory stores the current values of viewProvider
   * and of every adapter field. Each of them must therefore be assigned before the factory is
   * created, or it would hold null and fail on its first get().
   */
  private void initialize(final SplashModule splashModuleParam, final AppComponent appComponentParam) {

    this.viewProvider = DoubleCheck.provider(SplashModule_ViewFactory.create(splashModuleParam));
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.userDataRepositoryProvider = new UserDataRepositoryProvider(appComponentParam);
    this.updatedTasksRepositoryProvider = new UpdatedTasksRepositoryProvider(appComponentParam);
    this.userRepositoryProvider = new UserServiceProvider(appComponentParam);
    this.tasksApiProvider = new TasksApiProvider(appComponentParam);
    this.settingsApiProvider = new SettingsApiProvider(appComponentParam);
    this.userApiProvider = new UserApiProvider(appComponentParam);
    this.sharePrefProvider = new SharedPrefProvider(appComponentParam);
    this.rxBusProvider = new RxBusProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(appComponentParam);
    // Wrapping in DoubleCheck means repeated inject() calls on this component hand out one
    // presenter. The bare factory would build a new presenter, fetching fresh dependencies, on
    // each call.
    this.presenterProvider =
        DoubleCheck.provider(
            SplashModule_PresenterFactory.create(
                splashModuleParam,
                viewProvider,
                rxSchedulersProvider,
                userDataRepositoryProvider,
                updatedTasksRepositoryProvider,
                userRepositoryProvider,
                tasksApiProvider,
                settingsApiProvider,
                userApiProvider,
                sharePrefProvider,
                rxBusProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    // The helper returns the injected activity, but the value is discarded here.
    injectSplashActivity(splashActivity);
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // The presenter is fetched first. On the first call this also builds and caches the view, so
    // the viewProvider.get() that follows returns the same SplashView the presenter was
    // constructed with.
    SplashActivity_MembersInjector.injectSplashPresenter(instance, presenterProvider.get());
    SplashActivity_MembersInjector.injectSplashView(instance, viewProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build(). Calling a setter a second time simply replaces the
   * stored value.
   */
  public static final class Builder {
    private SplashModule splashModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder splashModule(SplashModule splashModule) {
      // Passing null fails right away with a NullPointerException, rather than later in build().
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Each call returns a new component, so two components built from one builder keep separate
     * view and presenter instances.
     */
    public SplashComponent build() {
      if (splashModule == null) {
        throw new IllegalStateException(SplashModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(splashModule, appComponent);
    }
  }

  /**
   * Adapter that defers to AppComponent.rxSchedulers() on every get(). A null return throws a
   * NullPointerException carrying the message below. Every adapter class that follows uses the
   * same pattern with its own AppComponent method.
   */
  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      // The check turns a null from the AppComponent implementation into an immediate failure,
      // instead of passing null on to the presenter.
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserDataRepositoryProvider implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    UserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      return Preconditions.checkNotNull(
          appComponent.userDataRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UpdatedTasksRepositoryProvider implements Provider<UpdatedTasksRepository> {
    private final AppComponent appComponent;

    UpdatedTasksRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdatedTasksRepository get() {
      return Preconditions.checkNotNull(
          appComponent.updatedTasksRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Note the pairing: the UserService is obtained from appComponent.userRepository(), not from a
   * method named after the type.
   */
  private static class UserServiceProvider implements Provider<UserService> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      return Preconditions.checkNotNull(
          appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TasksApiProvider implements Provider<TasksApi> {
    private final AppComponent appComponent;

    TasksApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TasksApi get() {
      return Preconditions.checkNotNull(
          appComponent.tasksApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsApiProvider implements Provider<SettingsApi> {
    private final AppComponent appComponent;

    SettingsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsApi get() {
      return Preconditions.checkNotNull(
          appComponent.settingsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserApiProvider implements Provider<UserApi> {
    private final AppComponent appComponent;

    UserApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(
          appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPrefProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharedPrefProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(
          appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    RxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(
          appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirebaseAnalyticsUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
