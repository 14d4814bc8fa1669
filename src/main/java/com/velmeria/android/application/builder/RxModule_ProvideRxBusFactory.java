/*
 * Supplies the RxBus by calling the module's provideRxBus, which takes no dependencies, so the
 * factory holds only the module. Each get() calls the module again, and a null result raises
 * NullPointerException.
 */
package com.velmeria.android.application.builder;

import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxModule_ProvideRxBusFactory implements Factory<RxBus> {
  private final RxModule module;

  public RxModule_ProvideRxBusFactory(RxModule module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    return provideRxBus(module);
  }

  public static RxModule_ProvideRxBusFactory create(RxModule module) {
    return new RxModule_ProvideRxBusFactory(module);
  }

  public static RxBus provideRxBus(RxModule instance) {
    return Preconditions.checkNotNull(instance.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
