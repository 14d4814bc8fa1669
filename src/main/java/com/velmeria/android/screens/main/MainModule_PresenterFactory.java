/*
 * Builds a MainPresenter by resolving eleven dependency providers and passing their values,
 * together with the MainModule, to MainModule.presenter(). The constructor and create() only store
 * providers, so nothing is resolved until get() is called. Each get() resolves every provider
 * again and calls the module again, so a single shared presenter needs the caller to wrap this
 * factory, as DaggerMainComponent does with DoubleCheck. A null returned by the module throws
 * instead of reaching the caller.
 */
package com.velmeria.android.screens.main;

import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

import javax.inject.Provider;

public final class MainModule_PresenterFactory implements Factory<MainPresenter> {
 private final MainModule module;

 private final Provider<MainView> viewProvider;

 private final Provider<UserApi> userApiProvider;

 private final Provider<TasksApi> tasksApiProvider;

 private final Provider<SettingsApi> settingsApiProvider;

 private final Provider<UserDataRepository> userDataRepositoryProvider;

 /**
  * Receives the provider the component names userRepositoryProvider; both carry UserService.
  */
 private final Provider<UserService> userServiceProvider;

 private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

 private final Provider<RxSchedulers> rxSchedulersProvider;

 private final Provider<RxBus> rxBusProvider;

 private final Provider<ErrorHandler> errorHandlerProvider;

 private final Provider<TedRxKeyboardObserver> keyboardObserverProvider;

 /**
  * Only stores the references; none of the providers is touched here, so they may still be
  * unresolved when the factory is built.
  */
 public MainModule_PresenterFactory(MainModule module, Provider<MainView> viewProvider,
     Provider<UserApi> userApiProvider, Provider<TasksApi> tasksApiProvider,
     Provider<SettingsApi> settingsApiProvider,
     Provider<UserDataRepository> userDataRepositoryProvider,
     Provider<UserService> userServiceProvider,
     Provider<SharedPrefUtil> sharedPrefUtilProvider, Provider<RxSchedulers> rxSchedulersProvider,
     Provider<RxBus> rxBusProvider, Provider<ErrorHandler> errorHandlerProvider,
     Provider<TedRxKeyboardObserver> keyboardObserverProvider) {
  this.module = module;
  this.viewProvider = viewProvider;
  this.userApiProvider = userApiProvider;
  this.tasksApiProvider = tasksApiProvider;
  this.settingsApiProvider = settingsApiProvider;
  this.userDataRepositoryProvider = userDataRepositoryProvider;
  this.userServiceProvider = userServiceProvider;
  this.sharedPrefUtilProvider = sharedPrefUtilProvider;
  this.rxSchedulersProvider = rxSchedulersProvider;
  this.rxBusProvider = rxBusProvider;
  this.errorHandlerProvider = errorHandlerProvider;
  this.keyboardObserverProvider = keyboardObserverProvider;
 }

 @Override
 public MainPresenter get() {
  // Resolves all eleven providers left to right, starting with the view and ending with the
  // keyboard observer, before the module is called; an exception from any of them stops
  // construction before MainPresenter exists.
  return presenter(module, viewProvider.get(), userApiProvider.get(), tasksApiProvider.get(), settingsApiProvider.get(), userDataRepositoryProvider.get(), userServiceProvider.get(), sharedPrefUtilProvider.get(), rxSchedulersProvider.get(), rxBusProvider.get(), errorHandlerProvider.get(), keyboardObserverProvider.get());
 }

 /**
  * The path the component uses; same effect as the constructor.
  */
 public static MainModule_PresenterFactory create(MainModule module,
     Provider<MainView> viewProvider, Provider<UserApi> userApiProvider,
     Provider<TasksApi> tasksApiProvider, Provider<SettingsApi> settingsApiProvider,
     Provider<UserDataRepository> userDataRepositoryProvider,
     Provider<UserService> userServiceProvider,
     Provider<SharedPrefUtil> sharedPrefUtilProvider, Provider<RxSchedulers> rxSchedulersProvider,
     Provider<RxBus> rxBusProvider, Provider<ErrorHandler> errorHandlerProvider,
     Provider<TedRxKeyboardObserver> keyboardObserverProvider) {
  return new MainModule_PresenterFactory(module, viewProvider, userApiProvider, tasksApiProvider, settingsApiProvider, userDataRepositoryProvider, userServiceProvider, sharedPrefUtilProvider, rxSchedulersProvider, rxBusProvider, errorHandlerProvider, keyboardObserverProvider);
 }

 /**
  * Lets a caller that already holds concrete values build a presenter without going through
  * providers.
  */
 public static MainPresenter presenter(MainModule instance, MainView view, UserApi userApi,
     TasksApi tasksApi, SettingsApi settingsApi, UserDataRepository userDataRepository,
     UserService userService, SharedPrefUtil sharedPrefUtil, RxSchedulers schedulers, RxBus rxBus,
     ErrorHandler errorHandler, TedRxKeyboardObserver keyboardObserver) {
  // The module's result is checked, so a null presenter fails here with this message rather than
  // later at its first use.
  return Preconditions.checkNotNull(instance.presenter(view, userApi, tasksApi, settingsApi, userDataRepository, userService, sharedPrefUtil, schedulers, rxBus, errorHandler, keyboardObserver), "Cannot return null from a non-@Nullable @Provides method");
 }
}
