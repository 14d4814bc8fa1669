/*
 * Supplies BusinessPresenter by calling the module's presenter() method and turning a null result
 * into a NullPointerException with the message below.
 */
package com.velmeria.android.screens.main.tabFragments.business;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessModule_PresenterFactory implements Factory<BusinessPresenter> {
  private final BusinessModule module;

  public BusinessModule_PresenterFactory(BusinessModule module) {
    this.module = module;
  }

  @Override
  public BusinessPresenter get() {
    return presenter(module);
  }

  public static BusinessModule_PresenterFactory create(BusinessModule module) {
    return new BusinessModule_PresenterFactory(module);
  }

  /**
   * The module is not null-checked here; the component builder checks it before this runs.
   */
  public static BusinessPresenter presenter(BusinessModule instance) {
    return Preconditions.checkNotNull(instance.presenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
