/*
 * Wires the login screen's dependencies for LoginActivity. Builder collects a LoginModule and an
 * AppComponent; the component's constructor builds every provider once in initialize. The view,
 * keyboard observer and presenter come from LoginModule factories wrapped in DoubleCheck, so each
 * is created once per component. The remaining dependencies are fetched from AppComponent through
 * small nested providers. inject fills the activity's view and presenter fields from the cached
 * providers.
 */
package com.velmeria.android.screens.loginScreen;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  /**
   * The view, keyboard observer and presenter providers are DoubleCheck-wrapped and resolve once
   * per component; the others call into AppComponent on every get.
   */
  private Provider<LoginView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  /**
   * Supplies UserService, fetched through UserServiceProvider from AppComponent.userRepository().
   */
  private Provider<UserService> userRepositoryProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<SettingsApi> settingsApiProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<TedRxKeyboardObserver> keyboardObserverProvider;

  private Provider<LoginPresenter> presenterProvider;

  /**
   * Reachable only through Builder.build, which has already rejected a missing module or app
   * component.
   */
  private DaggerLoginComponent(LoginModule loginModuleParam, AppComponent appComponentParam) {
    initialize(loginModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final LoginModule loginModuleParam,
      final AppComponent appComponentParam) {
    // DoubleCheck caches the first result, so the LoginView injected into the activity is the same
    // instance handed to the presenter.
    this.viewProvider = DoubleCheck.provider(LoginModule_ViewFactory.create(loginModuleParam));
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.userRepositoryProvider = new UserServiceProvider(appComponentParam);
    this.userApiProvider = new UserApiProvider(appComponentParam);
    this.settingsApiProvider = new SettingsApiProvider(appComponentParam);
    this.sharePrefProvider = new SharedPrefUtilProvider(appComponentParam);
    this.rxBusProvider = new RxBusProvider(appComponentParam);
    this.userDataRepositoryProvider = new UserDataRepositoryProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(appComponentParam);
    this.keyboardObserverProvider = DoubleCheck.provider(LoginModule_KeyboardObserverFactory.create(loginModuleParam));
    // Created last because it takes every provider above. The presenter is built on the first get
    // and then cached, so two inject calls on one component give both activities the same
    // presenter.
    this.presenterProvider = DoubleCheck.provider(LoginModule_PresenterFactory.create(loginModuleParam, viewProvider, rxSchedulersProvider, userRepositoryProvider, userApiProvider, settingsApiProvider, sharePrefProvider, rxBusProvider, userDataRepositoryProvider, firebaseAnalytisUtilProvider, keyboardObserverProvider));
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * The view is set before the presenter; the presenter's own construction asks viewProvider again
   * and gets the cached view.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectLoginView(instance, viewProvider.get());
    LoginActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LoginModule loginModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public LoginComponent build() {
      // Throws IllegalStateException naming the missing type if loginModule or appComponent was
      // never set.
      Preconditions.checkBuilderRequirement(loginModule, LoginModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerLoginComponent(loginModule, appComponent);
    }

    public Builder loginModule(LoginModule loginModule) {
      // Rejects a null module at once with a NullPointerException rather than at build time.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider forwards to one AppComponent accessor without caching and throws
   * NullPointerException if that accessor returns null; whether repeated gets share an instance is
   * up to AppComponent.
   */
  private static class FirebaseAnalyticsUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(appComponent.firebaseAnalytisUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    RxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsApiProvider implements Provider<SettingsApi> {
    private final AppComponent appComponent;

    SettingsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsApi get() {
      return Preconditions.checkNotNull(appComponent.settingsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPrefUtilProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharedPrefUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserApiProvider implements Provider<UserApi> {
    private final AppComponent appComponent;

    UserApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserDataRepositoryProvider implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    UserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      return Preconditions.checkNotNull(appComponent.userDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges AppComponent.userRepository(), whose result is typed as UserService.
   */
  private static class UserServiceProvider implements Provider<UserService> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      return Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
