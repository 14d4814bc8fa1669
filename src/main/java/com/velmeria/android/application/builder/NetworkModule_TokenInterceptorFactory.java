package com.velmeria.android.application.builder;

import com.velmeria.android.data.api.interceptor.TokenInterceptor;
import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies TokenInterceptor built from SharedPrefUtil.
 */
public final class NetworkModule_TokenInterceptorFactory implements Factory<TokenInterceptor> {
  private final NetworkModule module;

  private final Provider<SharedPrefUtil> prefProvider;

  public NetworkModule_TokenInterceptorFactory(
      NetworkModule module, Provider<SharedPrefUtil> prefProvider) {
    this.module = module;
    this.prefProvider = prefProvider;
  }

  @Override
  public TokenInterceptor get() {
    // Preferences are fetched from the provider on every get(). No interceptor is kept between
    // calls.
    return tokenInterceptor(module, prefProvider.get());
  }

  public static NetworkModule_TokenInterceptorFactory create(
      NetworkModule module, Provider<SharedPrefUtil> prefProvider) {
    return new NetworkModule_TokenInterceptorFactory(module, prefProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException with the message below.
   */
  public static TokenInterceptor tokenInterceptor(NetworkModule instance, SharedPrefUtil pref) {
    return Preconditions.checkNotNull(
        instance.tokenInterceptor(pref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
