/*
 * Creates a NotificationExtenderPresenter by passing a UserDataRepository to the module's
 * presenter method. The repository provider is held and queried on each get(), and the static
 * presenter method performs the module call and a null check. Any reuse of the presenter depends
 * on the caller wrapping this factory, as the component does with DoubleCheck.
 */
package com.velmeria.android.services.notificationExtender;

import com.velmeria.android.data.database.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationExtenderModule_PresenterFactory implements Factory<NotificationExtenderPresenter> {
  private final NotificationExtenderModule module;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  public NotificationExtenderModule_PresenterFactory(NotificationExtenderModule module,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.module = module;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public NotificationExtenderPresenter get() {
    // The repository is resolved at call time, not at construction, so a provider that is not yet
    // usable is only touched when a presenter is actually requested.
    return presenter(module, userDataRepositoryProvider.get());
  }

  public static NotificationExtenderModule_PresenterFactory create(
      NotificationExtenderModule module,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new NotificationExtenderModule_PresenterFactory(module, userDataRepositoryProvider);
  }

  public static NotificationExtenderPresenter presenter(NotificationExtenderModule instance,
      UserDataRepository userDataRepository) {
    // A null presenter from the module raises a NullPointerException with this message, so callers
    // always receive a real object.
    return Preconditions.checkNotNull(instance.presenter(userDataRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
