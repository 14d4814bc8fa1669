package com.velmeria.android.application.builder;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Gson from the module, with no other dependencies.
 */
public final class GsonModule_GsonFactory implements Factory<Gson> {
  private final GsonModule module;

  public GsonModule_GsonFactory(GsonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return gson(module);
  }

  public static GsonModule_GsonFactory create(GsonModule module) {
    return new GsonModule_GsonFactory(module);
  }

  /**
   * If gson() returns null, this throws NullPointerException with the message below.
   */
  public static Gson gson(GsonModule instance) {
    return Preconditions.checkNotNull(
        instance.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
