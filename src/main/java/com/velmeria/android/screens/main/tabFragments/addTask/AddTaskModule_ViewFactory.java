/*
 * Returns the module's AddTaskView, calling view() afresh on every get(). A null result is
 * rejected with a NullPointerException, and caching is left to the component's DoubleCheck
 * wrapper.
 */
package com.velmeria.android.screens.main.tabFragments.addTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddTaskModule_ViewFactory implements Factory<AddTaskView> {
  private final AddTaskModule module;

  public AddTaskModule_ViewFactory(AddTaskModule module) {
    this.module = module;
  }

  @Override
  public AddTaskView get() {
    return view(module);
  }

  public static AddTaskModule_ViewFactory create(AddTaskModule module) {
    return new AddTaskModule_ViewFactory(module);
  }

  public static AddTaskView view(AddTaskModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
