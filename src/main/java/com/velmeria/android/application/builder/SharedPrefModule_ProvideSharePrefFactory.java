/*
 * Supplies SharedPrefUtil by passing a Context from contextProvider to the module's
 * provideSharePref method. The Context is resolved at each get() rather than at construction, so
 * creating the factory does not touch the Context provider. The static provideSharePref enforces a
 * non-null result and throws NullPointerException otherwise.
 */
package com.velmeria.android.application.builder;

import android.content.Context;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPrefModule_ProvideSharePrefFactory implements Factory<SharedPrefUtil> {
  private final SharedPrefModule module;

  private final Provider<Context> contextProvider;

  public SharedPrefModule_ProvideSharePrefFactory(SharedPrefModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefUtil get() {
    return provideSharePref(module, contextProvider.get());
  }

  public static SharedPrefModule_ProvideSharePrefFactory create(SharedPrefModule module,
      Provider<Context> contextProvider) {
    return new SharedPrefModule_ProvideSharePrefFactory(module, contextProvider);
  }

  public static SharedPrefUtil provideSharePref(SharedPrefModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharePref(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
