/*
 * Builds the SeeCustomerPresenter by calling SeeCustomerModule.presenter() with one value pulled
 * from each of nine providers. create() and the constructor only store the module and the
 * providers, so no dependency is fetched until get(). The static presenter() method makes the
 * actual call and rejects a null result, which lets callers that already hold plain values skip
 * the providers.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList;

import com.velmeria.android.data.api.BusinessApi;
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

public final class SeeCustomerModule_PresenterFactory implements Factory<SeeCustomerPresenter> {
  private final SeeCustomerModule module;

  private final Provider<SeeCustomerView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<BusinessApi> apiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * No null checks here: a null provider shows up only as a NullPointerException once get()
   * reaches it.
   */
  public SeeCustomerModule_PresenterFactory(
      SeeCustomerModule module,
      Provider<SeeCustomerView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> apiProvider,
      Provider<UserApi> userApiProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<UserService> userServiceProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.apiProvider = apiProvider;
    this.userApiProvider = userApiProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
    this.userServiceProvider = userServiceProvider;
    this.rxBusProvider = rxBusProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  /**
   * Not cached: each call fetches all nine dependencies again, in parameter order, and calls
   * module.presenter() again. Example: two get() calls mean two module.presenter() calls and two
   * viewProvider.get() calls; a single shared presenter comes only from a caching wrapper such as
   * the component's DoubleCheck.
   */
  @Override
  public SeeCustomerPresenter get() {
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        apiProvider.get(),
        userApiProvider.get(),
        userDataRepositoryProvider.get(),
        sharedPrefUtilProvider.get(),
        userServiceProvider.get(),
        rxBusProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Static entry point taking the same arguments as the constructor, in the same order as the
   * parameters of module.presenter().
   */
  public static SeeCustomerModule_PresenterFactory create(
      SeeCustomerModule module,
      Provider<SeeCustomerView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<BusinessApi> apiProvider,
      Provider<UserApi> userApiProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<SharedPrefUtil> sharedPrefUtilProvider,
      Provider<UserService> userServiceProvider,
      Provider<RxBus> rxBusProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new SeeCustomerModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        apiProvider,
        userApiProvider,
        userDataRepositoryProvider,
        sharedPrefUtilProvider,
        userServiceProvider,
        rxBusProvider,
        firebaseAnalyticsUtilProvider);
  }

  /**
   * The ten arguments go straight through to the module in this order; no value is checked or
   * changed on the way.
   */
  public static SeeCustomerPresenter presenter(
      SeeCustomerModule instance,
      SeeCustomerView view,
      RxSchedulers rxSchedulers,
      BusinessApi api,
      UserApi userApi,
      UserDataRepository userDataRepository,
      SharedPrefUtil sharePref,
      UserService userService,
      RxBus rxBus,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // A null presenter from the module becomes a NullPointerException with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        instance.presenter(
            view,
            rxSchedulers,
            api,
            userApi,
            userDataRepository,
            sharePref,
            userService,
            rxBus,
            firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
