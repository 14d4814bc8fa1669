/*
 * Supplies a NotificationsView by calling the module's view method on every get(), with no caching
 * of its own. A null result becomes a NullPointerException carrying the message below.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationsModule_ViewFactory implements Factory<NotificationsView> {
  private final NotificationsModule module;

  public NotificationsModule_ViewFactory(NotificationsModule module) {
    this.module = module;
  }

  @Override
  public NotificationsView get() {
    return view(module);
  }

  public static NotificationsModule_ViewFactory create(NotificationsModule module) {
    return new NotificationsModule_ViewFactory(module);
  }

  public static NotificationsView view(NotificationsModule instance) {
    return Preconditions.checkNotNull(
        instance.view(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
