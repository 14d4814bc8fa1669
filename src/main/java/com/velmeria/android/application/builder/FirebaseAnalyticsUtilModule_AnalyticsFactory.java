package com.velmeria.android.application.builder;

import com.velmeria.android.utils.FirebaseAnalyticsUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAnalyticsUtilModule_AnalyticsFactory implements Factory<FirebaseAnalyticsUtil> {
  private final FirebaseAnalyticsUtilModule module;

  public FirebaseAnalyticsUtilModule_AnalyticsFactory(FirebaseAnalyticsUtilModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalyticsUtil get() {
    return analytics(module);
  }

  public static FirebaseAnalyticsUtilModule_AnalyticsFactory create(
      FirebaseAnalyticsUtilModule module) {
    return new FirebaseAnalyticsUtilModule_AnalyticsFactory(module);
  }

  /**
   * Static, so the module can be asked directly without a factory instance.
   */
  public static FirebaseAnalyticsUtil analytics(FirebaseAnalyticsUtilModule instance) {
    return Preconditions.checkNotNull(
        instance.analytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
