package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.interceptor.ExpiredAuthInterceptor;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ExpiredInterceptorFactory implements Factory<ExpiredAuthInterceptor> {
  private final NetworkModule module;

  private final Provider<SharedPrefUtil> prefProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserApi> userApiProvider;

  public NetworkModule_ExpiredInterceptorFactory(
      NetworkModule module,
      Provider<SharedPrefUtil> prefProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserApi> userApiProvider) {
    this.module = module;
    this.prefProvider = prefProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.userServiceProvider = userServiceProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public ExpiredAuthInterceptor get() {
    // The providers are called left to right in argument order: preferences, user data repository,
    // user service, then user API. An exception from any of them stops the call before the module
    // is reached.
    return expiredInterceptor(
        module, prefProvider.get(), userDataRepositoryProvider.get(), userServiceProvider.get(), userApiProvider.get());
  }

  public static NetworkModule_ExpiredInterceptorFactory create(
      NetworkModule module,
      Provider<SharedPrefUtil> prefProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserApi> userApiProvider) {
    return new NetworkModule_ExpiredInterceptorFactory(
        module, prefProvider, userDataRepositoryProvider, userServiceProvider, userApiProvider);
  }

  /**
   * Static, so the module can be given already resolved dependencies without a factory instance;
   * the argument order must match the module method's parameters.
   */
  public static ExpiredAuthInterceptor expiredInterceptor(
      NetworkModule instance,
      SharedPrefUtil pref,
      UserDataRepository userDataRepository,
      UserService userService,
      UserApi userApi) {
    return Preconditions.checkNotNull(
        instance.expiredInterceptor(pref, userDataRepository, userService, userApi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
