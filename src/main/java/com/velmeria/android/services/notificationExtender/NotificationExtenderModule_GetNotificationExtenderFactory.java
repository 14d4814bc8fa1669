/*
 * Supplies a NotificationExtender by calling the module's getNotificationExtender method. get()
 * routes through the static helper, and nothing is cached, so each get() asks the module again.
 */
package com.velmeria.android.services.notificationExtender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationExtenderModule_GetNotificationExtenderFactory implements Factory<NotificationExtender> {
  private final NotificationExtenderModule module;

  public NotificationExtenderModule_GetNotificationExtenderFactory(
      NotificationExtenderModule module) {
    this.module = module;
  }

  @Override
  public NotificationExtender get() {
    return getNotificationExtender(module);
  }

  public static NotificationExtenderModule_GetNotificationExtenderFactory create(
      NotificationExtenderModule module) {
    return new NotificationExtenderModule_GetNotificationExtenderFactory(module);
  }

  public static NotificationExtender getNotificationExtender(NotificationExtenderModule instance) {
    // A null from the module is converted into a NullPointerException with this message, so the
    // result is never null.
    return Preconditions.checkNotNull(instance.getNotificationExtender(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
