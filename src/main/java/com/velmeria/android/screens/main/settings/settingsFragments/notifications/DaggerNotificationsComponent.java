/*
 * Wires the notifications settings screen together. A builder takes a NotificationsModule and an
 * AppComponent, and the private constructor connects a graph of providers once. inject then hands
 * a NotificationsFragment its view and presenter. The view and presenter are created lazily and
 * cached per component instance: they are built on the first inject call and reused afterwards.
 * The other dependencies are fetched from the AppComponent on every request, each checked for
 * null. The presenter receives the same cached view that the fragment receives, so both sides work
 * with one object.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationsComponent implements NotificationsComponent {
  /**
   * Memoized for this component: the first get() calls the module's view(), and every later get()
   * returns that same object, including the one passed to the presenter factory.
   */
  private Provider<NotificationsView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<SettingsApi> settingsApiProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<Context> contextProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Memoized like viewProvider, so the module's presenter method is called on the first inject and
   * its result is reused for any later fragment injected through this component.
   */
  private Provider<NotificationsPresenter> presenterProvider;

  private DaggerNotificationsComponent(NotificationsModule notificationsModuleParam,
      AppComponent appComponentParam) {

    // Only wiring happens here; no module method or AppComponent method runs until inject asks a
    // provider for a value.
    initialize(notificationsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final NotificationsModule notificationsModuleParam,
      final AppComponent appComponentParam) {

    this.viewProvider =
        DoubleCheck.provider(NotificationsModule_ViewFactory.create(notificationsModuleParam));

    // Unlike the view and presenter, these adapters are not cached: each get() calls the
    // AppComponent method again, so reuse depends on what that component returns.
    this.rxSchedulersProvider = new AppComponentRxSchedulersProvider(appComponentParam);

    this.settingsApiProvider = new AppComponentSettingsApiProvider(appComponentParam);

    this.userDataRepositoryProvider = new AppComponentUserDataRepositoryProvider(appComponentParam);

    this.rxBusProvider = new AppComponentRxBusProvider(appComponentParam);

    this.contextProvider = new AppComponentContextProvider(appComponentParam);

    this.firebaseAnalytisUtilProvider =
        new AppComponentFirebaseAnalytisUtilProvider(appComponentParam);

    // Built last because create copies the current values of the provider fields. Assigning this
    // before the fields above would hand the factory null providers, which fail with a
    // NullPointerException on the first get().
    this.presenterProvider =
        DoubleCheck.provider(
            NotificationsModule_PresenterFactory.create(
                notificationsModuleParam,
                viewProvider,
                rxSchedulersProvider,
                settingsApiProvider,
                userDataRepositoryProvider,
                rxBusProvider,
                contextProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    injectNotificationsFragment(fragment);
  }

  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    // Trace of the first call: viewProvider.get() runs module.view() and caches V.
    // presenterProvider.get() then resolves viewProvider again, receives the cached V, and caches
    // the presenter P built from it. A second fragment injected through this component gets the
    // same V and P without any module call.
    NotificationsFragment_MembersInjector.injectView(instance, viewProvider.get());
    NotificationsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Collects both required inputs. Each setter rejects null at once with a NullPointerException,
   * and a repeated call simply replaces the earlier value.
   */
  public static final class Builder {
    private NotificationsModule notificationsModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder notificationsModule(NotificationsModule notificationsModule) {
      this.notificationsModule = Preconditions.checkNotNull(notificationsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Fails with IllegalStateException naming the missing type. The module is checked first, so a
     * builder with neither input set reports the module.
     */
    public NotificationsComponent build() {
      if (notificationsModule == null) {
        throw new IllegalStateException(
            NotificationsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationsComponent(notificationsModule, appComponent);
    }
  }

  /**
   * Adapts one AppComponent method to a Provider; the five classes after it follow the same
   * pattern for the other shared dependencies.
   */
  private static class AppComponentRxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    AppComponentRxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      // Throws NullPointerException with this message if the AppComponent returns null, so a null
      // never reaches the presenter factory.
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentSettingsApiProvider implements Provider<SettingsApi> {
    private final AppComponent appComponent;

    AppComponentSettingsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsApi get() {
      return Preconditions.checkNotNull(
          appComponent.settingsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentUserDataRepositoryProvider
      implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    AppComponentUserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      return Preconditions.checkNotNull(
          appComponent.userDataRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentRxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    AppComponentRxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(
          appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    AppComponentContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentFirebaseAnalytisUtilProvider
      implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    AppComponentFirebaseAnalytisUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      // Feeds the presenter factory's final argument. Because the presenter is cached, this is
      // normally reached only while the component builds its presenter.
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
