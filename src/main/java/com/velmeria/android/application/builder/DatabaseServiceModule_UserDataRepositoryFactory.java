package com.velmeria.android.application.builder;

import com.velmeria.android.data.database.AppDatabase;
import com.velmeria.android.data.database.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseServiceModule_UserDataRepositoryFactory implements Factory<UserDataRepository> {
  private final DatabaseServiceModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseServiceModule_UserDataRepositoryFactory(
      DatabaseServiceModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UserDataRepository get() {
    return userDataRepository(module, appDatabaseProvider.get());
  }

  public static DatabaseServiceModule_UserDataRepositoryFactory create(
      DatabaseServiceModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseServiceModule_UserDataRepositoryFactory(module, appDatabaseProvider);
  }

  /**
   * Static, so a caller that already holds the module and a database can skip building a factory.
   */
  public static UserDataRepository userDataRepository(
      DatabaseServiceModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(
        instance.userDataRepository(appDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
