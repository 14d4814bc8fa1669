package com.velmeria.android.application.builder;

import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseServiceModule_UserRepositoryFactory implements Factory<UserService> {
  private final DatabaseServiceModule module;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  public DatabaseServiceModule_UserRepositoryFactory(
      DatabaseServiceModule module, Provider<SharedPrefUtil> sharedPrefUtilProvider) {
    this.module = module;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
  }

  @Override
  public UserService get() {
    return userRepository(module, sharedPrefUtilProvider.get());
  }

  public static DatabaseServiceModule_UserRepositoryFactory create(
      DatabaseServiceModule module, Provider<SharedPrefUtil> sharedPrefUtilProvider) {
    return new DatabaseServiceModule_UserRepositoryFactory(module, sharedPrefUtilProvider);
  }

  /**
   * Returns a UserService even though the method and module call are named userRepository.
   */
  public static UserService userRepository(
      DatabaseServiceModule instance, SharedPrefUtil sharedPrefUtil) {
    return Preconditions.checkNotNull(
        instance.userRepository(sharedPrefUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
