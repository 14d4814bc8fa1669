/*
 * Supplies the AppDatabase from DatabaseServiceModule, given a Context. get() fetches the Context
 * and calls the module on every call; in DaggerAppComponent the DoubleCheck wrapper limits this to
 * one database, which the user data and updated tasks repositories then share.
 */
package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseServiceModule_AppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseServiceModule module;

  private final Provider<Context> contextProvider;

  public DatabaseServiceModule_AppDatabaseFactory(DatabaseServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return appDatabase(module, contextProvider.get());
  }

  public static DatabaseServiceModule_AppDatabaseFactory create(DatabaseServiceModule module, Provider<Context> contextProvider) {
    return new DatabaseServiceModule_AppDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database from the module fails here with the message instead of being handed on.
   */
  public static AppDatabase appDatabase(DatabaseServiceModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.appDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
