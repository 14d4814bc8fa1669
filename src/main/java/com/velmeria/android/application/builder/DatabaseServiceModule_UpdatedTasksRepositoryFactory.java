/*
 * Supplies an UpdatedTasksRepository on request by taking an AppDatabase from its provider and
 * handing it to the module's updatedTasksRepository method. get() pulls the database and delegates
 * to the static updatedTasksRepository helper, which throws a NullPointerException with a fixed
 * message if the module returns null. The factory keeps no result, so every get() call invokes the
 * module again.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.data.database.AppDatabase;
import com.velmeria.android.data.database.repository.UpdatedTasksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseServiceModule_UpdatedTasksRepositoryFactory implements Factory<UpdatedTasksRepository> {
  private final DatabaseServiceModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseServiceModule_UpdatedTasksRepositoryFactory(
      DatabaseServiceModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UpdatedTasksRepository get() {
    // The database is resolved on each call rather than stored in a field, so every call sees
    // whatever the provider yields at that moment.
    return updatedTasksRepository(module, appDatabaseProvider.get());
  }

  public static DatabaseServiceModule_UpdatedTasksRepositoryFactory create(
      DatabaseServiceModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseServiceModule_UpdatedTasksRepositoryFactory(module, appDatabaseProvider);
  }

  public static UpdatedTasksRepository updatedTasksRepository(
      DatabaseServiceModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(
        instance.updatedTasksRepository(appDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
