/*
 * Supplies BusinessView by passing a SharedPrefUtil, fetched from its provider on every get(), to
 * the module's view method and rejecting a null result.
 */
package com.velmeria.android.screens.main.tabFragments.business;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_ViewFactory implements Factory<BusinessView> {
  private final BusinessModule module;

  private final Provider<SharedPrefUtil> sharedPrefProvider;

  public BusinessModule_ViewFactory(BusinessModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    this.module = module;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public BusinessView get() {
    // Nothing is cached here: each call asks the provider for SharedPrefUtil and the module for a
    // new view, so callers that need one instance wrap this factory, as the component does with
    // DoubleCheck.
    return view(module, sharedPrefProvider.get());
  }

  public static BusinessModule_ViewFactory create(BusinessModule module,
      Provider<SharedPrefUtil> sharedPrefProvider) {
    return new BusinessModule_ViewFactory(module, sharedPrefProvider);
  }

  public static BusinessView view(BusinessModule instance, SharedPrefUtil sharedPrefUtil) {
    return Preconditions.checkNotNull(instance.view(sharedPrefUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
