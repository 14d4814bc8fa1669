/*
 * Builds a SeeGoalsProgressPresenter on demand by taking one instance from each of nine dependency
 * providers and passing them, in a fixed order, to the module's presenter method. The constructor
 * and create only store the module and the providers, so nothing is resolved until get is called.
 * Each get call asks every provider again and calls the module again. The static presenter method
 * is the single place where the module is invoked and its result is checked, so code that already
 * holds the dependencies can use it without the providers.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress;

import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeeGoalsProgressModule_PresenterFactory
    implements Factory<SeeGoalsProgressPresenter> {
  /**
   * Module whose presenter method does the actual construction. It is held directly rather than
   * behind a Provider, so every get uses this same module object.
   */
  private final SeeGoalsProgressModule module;

  private final Provider<SeeGoalsProgressView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<GoalsApi> apiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public SeeGoalsProgressModule_PresenterFactory(
      SeeGoalsProgressModule module,
      Provider<SeeGoalsProgressView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> apiProvider,
      Provider<UserApi> userApiProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.apiProvider = apiProvider;
    this.userApiProvider = userApiProvider;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
    this.userServiceProvider = userServiceProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.rxBusProvider = rxBusProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public SeeGoalsProgressPresenter get() {
    // Providers are resolved left to right, in the module method's parameter order. An exception
    // from any provider stops construction before the module is called.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        apiProvider.get(),
        userApiProvider.get(),
        sharedPrefUtilProvider.get(),
        userServiceProvider.get(),
        userDataRepositoryProvider.get(),
        rxBusProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Static equivalent of the constructor. It stores the providers without calling any of them, so
   * dependencies are still only fetched inside get.
   */
  public static SeeGoalsProgressModule_PresenterFactory create(
      SeeGoalsProgressModule module,
      Provider<SeeGoalsProgressView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<GoalsApi> apiProvider,
      Provider<UserApi> userApiProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new SeeGoalsProgressModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        apiProvider,
        userApiProvider,
        sharedPrefUtilProvider,
        userServiceProvider,
        userDataRepositoryProvider,
        rxBusProvider,
        firebaseAnalyticsUtilProvider);
  }

  public static SeeGoalsProgressPresenter presenter(
      SeeGoalsProgressModule instance,
      SeeGoalsProgressView view,
      RxSchedulers rxSchedulers,
      GoalsApi api,
      UserApi userApi,
      SharedPrefUtil sharedPrefUtil,
      UserService userService,
      UserDataRepository userDataRepository,
      RxBus rxBus,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // Preconditions.checkNotNull turns a null presenter from the module into a
    // NullPointerException carrying this message, so a null never reaches an injection site.
    return Preconditions.checkNotNull(
        instance.presenter(
            view,
            rxSchedulers,
            api,
            userApi,
            sharedPrefUtil,
            userService,
            userDataRepository,
            rxBus,
            firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
