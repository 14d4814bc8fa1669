/*
 * Builds a LoginPresenter by calling LoginModule.presenter with ten dependencies, each taken from
 * its own Provider. get resolves all providers in a fixed order on every call and passes the
 * results to the static presenter method, which rejects a null return. Nothing is cached here, so
 * each get builds a new presenter. DaggerLoginComponent wraps this factory in DoubleCheck so the
 * presenter is built once per component.
 */
package com.velmeria.android.screens.loginScreen;

import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

import javax.inject.Provider;

public final class LoginModule_PresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<LoginView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserApi> apiProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<TedRxKeyboardObserver> keyboardObserverProvider;

  /**
   * Only stores the providers; no dependency is resolved until get.
   */
  public LoginModule_PresenterFactory(LoginModule module, Provider<LoginView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<UserService> userServiceProvider,
      Provider<UserApi> apiProvider, Provider<SettingsApi> settingsApiProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider, Provider<RxBus> rxBusProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<TedRxKeyboardObserver> keyboardObserverProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.userServiceProvider = userServiceProvider;
    this.apiProvider = apiProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
    this.rxBusProvider = rxBusProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.keyboardObserverProvider = keyboardObserverProvider;
  }

  @Override
  public LoginPresenter get() {
    // Every provider's get runs here, so a failure such as a null from an AppComponent accessor
    // surfaces when the presenter is first requested, not when the factory is created.
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), userServiceProvider.get(), apiProvider.get(), settingsApiProvider.get(), sharedPrefUtilProvider.get(), rxBusProvider.get(), userDataRepositoryProvider.get(), firebaseAnalyticsUtilProvider.get(), keyboardObserverProvider.get());
  }

  public static LoginModule_PresenterFactory create(LoginModule module,
      Provider<LoginView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<UserService> userServiceProvider, Provider<UserApi> apiProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<RxBus> rxBusProvider, Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<TedRxKeyboardObserver> keyboardObserverProvider) {
    return new LoginModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, userServiceProvider, apiProvider, settingsApiProvider, sharedPrefUtilProvider, rxBusProvider, userDataRepositoryProvider, firebaseAnalyticsUtilProvider, keyboardObserverProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies; it checks only the module's
   * result, not the arguments passed in.
   */
  public static LoginPresenter presenter(LoginModule instance, LoginView view,
      RxSchedulers schedulers, UserService userService, UserApi userApi, SettingsApi settingsApi,
      SharedPrefUtil sharedPrefUtil, RxBus rxBus, UserDataRepository userDataRepository,
      FirebaseAnalyticsUtil analyticsUtil, TedRxKeyboardObserver keyboardObserver) {
    return Preconditions.checkNotNull(instance.presenter(view, schedulers, userService, userApi, settingsApi, sharedPrefUtil, rxBus, userDataRepository, analyticsUtil, keyboardObserver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
