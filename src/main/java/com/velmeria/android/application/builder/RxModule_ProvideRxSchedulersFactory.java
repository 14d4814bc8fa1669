/*
 * Supplies RxSchedulers from RxModule without needing any other provider. Each get() calls the
 * module again, and the component's DoubleCheck wrapper keeps one instance for both Retrofits.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxModule_ProvideRxSchedulersFactory implements Factory<RxSchedulers> {
  private final RxModule module;

  public RxModule_ProvideRxSchedulersFactory(RxModule module) {
    this.module = module;
  }

  @Override
  public RxSchedulers get() {
    return provideRxSchedulers(module);
  }

  public static RxModule_ProvideRxSchedulersFactory create(RxModule module) {
    return new RxModule_ProvideRxSchedulersFactory(module);
  }

  /**
   * A null result from provideRxSchedulers() fails here with the message.
   */
  public static RxSchedulers provideRxSchedulers(RxModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRxSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
