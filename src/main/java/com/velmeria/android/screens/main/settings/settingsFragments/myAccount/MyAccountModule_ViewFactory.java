/*
 * Adapts MyAccountModule.view to a Provider, fetching a SharedPrefUtil from its provider on each
 * get and passing it to the module. Nothing is cached here, which is why the component wraps it in
 * DoubleCheck to keep a single view.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount;

import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyAccountModule_ViewFactory implements Factory<MyAccountView> {
  private final MyAccountModule module;

  private final Provider<SharedPrefUtil> sharedPrefUtilProvider;

  public MyAccountModule_ViewFactory(MyAccountModule module,
      Provider<SharedPrefUtil> sharedPrefUtilProvider) {
    this.module = module;
    this.sharedPrefUtilProvider = sharedPrefUtilProvider;
  }

  @Override
  public MyAccountView get() {
    return view(module, sharedPrefUtilProvider.get());
  }

  public static MyAccountModule_ViewFactory create(MyAccountModule module,
      Provider<SharedPrefUtil> sharedPrefUtilProvider) {
    return new MyAccountModule_ViewFactory(module, sharedPrefUtilProvider);
  }

  /**
   * Returns the module's result unchanged unless it is null, in which case it throws
   * NullPointerException with the message shown.
   */
  public static MyAccountView view(MyAccountModule instance, SharedPrefUtil sharedPrefUtil) {
    return Preconditions.checkNotNull(instance.view(sharedPrefUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
