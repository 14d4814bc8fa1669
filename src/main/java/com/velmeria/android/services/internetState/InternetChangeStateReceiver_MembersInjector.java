/*
 * Sets the presenter field of an InternetChangeStateReceiver. It can draw the value from a held
 * provider through injectMembers, or take a ready presenter through the static injectPresenter
 * used by the component.
 */
package com.velmeria.android.services.internetState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternetChangeStateReceiver_MembersInjector implements MembersInjector<InternetChangeStateReceiver> {
  private final Provider<InternetStatePresenter> presenterProvider;

  public InternetChangeStateReceiver_MembersInjector(
      Provider<InternetStatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InternetChangeStateReceiver> create(
      Provider<InternetStatePresenter> presenterProvider) {
    return new InternetChangeStateReceiver_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InternetChangeStateReceiver instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(InternetChangeStateReceiver instance,
      InternetStatePresenter presenter) {
    // Assigns the field directly, so the receiver's presenter field must be visible within this
    // package; any previous value is overwritten.
    instance.presenter = presenter;
  }
}
