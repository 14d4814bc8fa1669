/*
 * Adapts MyAccountModule.presenter to a Provider by holding one provider per dependency and
 * resolving all of them on each get. The ten values are pulled in a fixed order (view, schedulers,
 * user API, settings API, user service, user data repository, bus, context, error handler,
 * analytics) and passed by position to the module. Adding a dependency therefore means changing
 * the fields, constructor, create, get and presenter together, all in the same order. A null from
 * the module throws NullPointerException, and no result is cached here.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount;

import android.content.Context;

import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyAccountModule_PresenterFactory implements Factory<MyAccountPresenter> {
  private final MyAccountModule module;

  private final Provider<MyAccountView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Like the other providers, this one is read only inside get and never at construction, so a
   * provider that would fail is not touched until a presenter is requested.
   */
  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public MyAccountModule_PresenterFactory(MyAccountModule module,
      Provider<MyAccountView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<UserApi> userApiProvider, Provider<SettingsApi> settingsApiProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider, Provider<RxBus> rxBusProvider,
      Provider<Context> contextProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.userApiProvider = userApiProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.userServiceProvider = userServiceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.rxBusProvider = rxBusProvider;
    this.contextProvider = contextProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public MyAccountPresenter get() {
    // Every call resolves all ten providers afresh, so with uncached providers two calls yield two
    // presenters, possibly with different dependency objects. If any provider throws, the later
    // ones are not called and the module is never reached.
    return presenter(module, viewProvider.get(), rxSchedulersProvider.get(), userApiProvider.get(), settingsApiProvider.get(), userServiceProvider.get(), userDataRepositoryProvider.get(), rxBusProvider.get(), contextProvider.get(), errorHandlerProvider.get(), firebaseAnalyticsUtilProvider.get());
  }

  public static MyAccountModule_PresenterFactory create(MyAccountModule module,
      Provider<MyAccountView> viewProvider, Provider<RxSchedulers> rxSchedulersProvider,
      Provider<UserApi> userApiProvider, Provider<SettingsApi> settingsApiProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider, Provider<RxBus> rxBusProvider,
      Provider<Context> contextProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new MyAccountModule_PresenterFactory(module, viewProvider, rxSchedulersProvider, userApiProvider, settingsApiProvider, userServiceProvider, userDataRepositoryProvider, rxBusProvider, contextProvider, errorHandlerProvider, firebaseAnalyticsUtilProvider);
  }

  /**
   * Static form for callers that already hold the instances. Its argument order matches get
   * exactly, and the UserService value arrives here under the name userRepository.
   */
  public static MyAccountPresenter presenter(MyAccountModule instance, MyAccountView view,
      RxSchedulers rxSchedulers, UserApi userApi, SettingsApi settingsApi,
      UserService userRepository, UserDataRepository userDataRepository, RxBus rxBus,
      Context baseContext, ErrorHandler errorHandler, FirebaseAnalyticsUtil firebaseAnalytisUtil) {
    return Preconditions.checkNotNull(instance.presenter(view, rxSchedulers, userApi, settingsApi, userRepository, userDataRepository, rxBus, baseContext, errorHandler, firebaseAnalytisUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
