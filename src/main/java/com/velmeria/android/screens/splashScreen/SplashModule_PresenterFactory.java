/*
 * Builds a SplashPresenter from a SplashModule and eleven providers. get() resolves every provider
 * in declaration order, view first, and passes the results to the static presenter() method. That
 * method forwards them to SplashModule.presenter and rejects a null result. The factory caches
 * nothing: each get() asks every provider again and calls the module again. DaggerSplashComponent
 * therefore wraps it in DoubleCheck to keep one presenter per component.
 */
package com.velmeria.android.screens.splashScreen;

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

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_PresenterFactory implements Factory<SplashPresenter> {
  /**
   * The instance whose presenter(...) method does the actual construction. It is not null-checked
   * here; the component's builder rejects a missing module.
   */
  private final SplashModule module;

  private final Provider<SplashView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<TasksApi> tasksApiProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<SharedPrefUtil> sharedPreferencesProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Only stores the providers without calling them, so nothing upstream is resolved until get().
   */
  public SplashModule_PresenterFactory(
      SplashModule module,
      Provider<SplashView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<TasksApi> tasksApiProvider,
      Provider<SettingsApi> settingsApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<SharedPrefUtil> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.updatedTasksRepositoryProvider = updatedTasksRepositoryProvider;
    this.userServiceProvider = userServiceProvider;
    this.tasksApiProvider = tasksApiProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.userApiProvider = userApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.rxBusProvider = rxBusProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public SplashPresenter get() {
    // If any provider throws, for example an AppComponent adapter whose method returned null, the
    // build stops before SplashModule.presenter runs.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        userDataRepositoryProvider.get(),
        updatedTasksRepositoryProvider.get(),
        userServiceProvider.get(),
        tasksApiProvider.get(),
        settingsApiProvider.get(),
        userApiProvider.get(),
        sharedPreferencesProvider.get(),
        rxBusProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Same as the constructor. DaggerSplashComponent uses this entry point and passes its own
   * DoubleCheck-wrapped view provider.
   */
  public static SplashModule_PresenterFactory create(
      SplashModule module,
      Provider<SplashView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<TasksApi> tasksApiProvider,
      Provider<SettingsApi> settingsApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<SharedPrefUtil> sharedPreferencesProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new SplashModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        userDataRepositoryProvider,
        updatedTasksRepositoryProvider,
        userServiceProvider,
        tasksApiProvider,
        settingsApiProvider,
        userApiProvider,
        sharedPreferencesProvider,
        rxBusProvider,
        firebaseAnalyticsUtilProvider);
  }

  /**
   * Also usable by callers that already hold the dependencies. If SplashModule.presenter returns
   * null, the check throws a NullPointerException with the message below instead of handing out a
   * null presenter.
   */
  public static SplashPresenter presenter(
      SplashModule instance,
      SplashView view,
      RxSchedulers rxSchedulers,
      UserDataRepository userDataRepository,
      UpdatedTasksRepository updatedTasksRepository,
      UserService userService,
      TasksApi tasksApi,
      SettingsApi settingsApi,
      UserApi userApi,
      SharedPrefUtil sharedPreferences,
      RxBus rxBus,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    return Preconditions.checkNotNull(
        instance.presenter(
            view,
            rxSchedulers,
            userDataRepository,
            updatedTasksRepository,
            userService,
            tasksApi,
            settingsApi,
            userApi,
            sharedPreferences,
            rxBus,
            firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
