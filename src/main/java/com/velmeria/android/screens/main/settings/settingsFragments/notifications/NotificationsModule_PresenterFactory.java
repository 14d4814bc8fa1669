/*
 * Builds a NotificationsPresenter by resolving seven providers and passing their values, with the
 * module, to the module's presenter method. The factory itself caches nothing: every get()
 * resolves each provider again and calls the module anew. Single-instance behaviour comes from
 * whatever wraps the factory, as the component does with DoubleCheck. The static presenter method
 * lets callers skip providers and pass ready-made values.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications;

import android.content.Context;

import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationsModule_PresenterFactory implements Factory<NotificationsPresenter> {
  /**
   * The module whose presenter method does the actual construction; it is not null-checked here.
   */
  private final NotificationsModule module;

  private final Provider<NotificationsView> viewProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  public NotificationsModule_PresenterFactory(
      NotificationsModule module,
      Provider<NotificationsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<SettingsApi> settingsApiProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.rxBusProvider = rxBusProvider;
    this.contextProvider = contextProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public NotificationsPresenter get() {
    // Providers are resolved in argument order, view first, so an exception from an early provider
    // stops the later ones from being asked.
    return presenter(
        module,
        viewProvider.get(),
        rxSchedulersProvider.get(),
        settingsApiProvider.get(),
        userDataRepositoryProvider.get(),
        rxBusProvider.get(),
        contextProvider.get(),
        firebaseAnalyticsUtilProvider.get());
  }

  /**
   * Only stores the references; none of the providers is touched until get().
   */
  public static NotificationsModule_PresenterFactory create(
      NotificationsModule module,
      Provider<NotificationsView> viewProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<SettingsApi> settingsApiProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new NotificationsModule_PresenterFactory(
        module,
        viewProvider,
        rxSchedulersProvider,
        settingsApiProvider,
        userDataRepositoryProvider,
        rxBusProvider,
        contextProvider,
        firebaseAnalyticsUtilProvider);
  }

  public static NotificationsPresenter presenter(
      NotificationsModule instance,
      NotificationsView view,
      RxSchedulers rxSchedulers,
      SettingsApi settingsApi,
      UserDataRepository userDataRepository,
      RxBus rxBus,
      Context context,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    // A null result from the module becomes a NullPointerException with the message below, rather
    // than a null presenter reaching the fragment.
    return Preconditions.checkNotNull(
        instance.presenter(
            view,
            rxSchedulers,
            settingsApi,
            userDataRepository,
            rxBus,
            context,
            firebaseAnalyticsUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
