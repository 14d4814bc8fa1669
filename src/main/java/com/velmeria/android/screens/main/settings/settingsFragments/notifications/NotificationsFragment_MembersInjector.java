/*
 * Sets a NotificationsFragment's view and presenter fields. It can pull both from two stored
 * providers via injectMembers, or write them directly through the static setters, which the
 * component calls with its own cached instances.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector
    implements MembersInjector<NotificationsFragment> {
  private final Provider<NotificationsView> viewProvider;

  private final Provider<NotificationsPresenter> presenterProvider;

  public NotificationsFragment_MembersInjector(
      Provider<NotificationsView> viewProvider,
      Provider<NotificationsPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<NotificationsView> viewProvider,
      Provider<NotificationsPresenter> presenterProvider) {
    return new NotificationsFragment_MembersInjector(viewProvider, presenterProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // The view is set before the presenter. Each call asks the providers again, so repeated calls
    // inject new objects unless the providers cache them.
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectView(NotificationsFragment instance, NotificationsView view) {
    // Writes the field directly, so the fragment's field must be visible in this package; nothing
    // here checks for null.
    instance.view = view;
  }

  public static void injectPresenter(
      NotificationsFragment instance, NotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
