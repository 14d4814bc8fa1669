/*
 * Sets the presenter field of a NotificationExtender. The value comes either from a held provider
 * through injectMembers or is passed in directly to the static injectPresenter, which the
 * component uses.
 */
package com.velmeria.android.services.notificationExtender;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationExtender_MembersInjector implements MembersInjector<NotificationExtender> {
  private final Provider<NotificationExtenderPresenter> presenterProvider;

  public NotificationExtender_MembersInjector(
      Provider<NotificationExtenderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationExtender> create(
      Provider<NotificationExtenderPresenter> presenterProvider) {
    return new NotificationExtender_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationExtender instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NotificationExtender instance,
      NotificationExtenderPresenter presenter) {
    // Writes the field directly, so NotificationExtender's presenter field must be visible within
    // this package; a second call replaces the earlier value.
    instance.presenter = presenter;
  }
}
