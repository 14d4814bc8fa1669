/*
 * Builds the object graph for MyAccountFragment from a MyAccountModule and an AppComponent.
 * initialize wraps each value the AppComponent exposes in a small Provider adapter, then feeds
 * those adapters, plus a cached view provider, into the presenter factory. The view and presenter
 * are wrapped in DoubleCheck, so one component instance yields one MyAccountView and one
 * MyAccountPresenter, and the presenter is built with the same view object the fragment receives.
 * The adapters are not cached: every get calls back into the AppComponent, and a null from it
 * throws NullPointerException.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMyAccountComponent implements MyAccountComponent {
  private Provider<Context> contextProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Cached through DoubleCheck, so the first get builds the presenter and pulls every dependency
   * at that point; later gets return that same instance.
   */
  private Provider<MyAccountPresenter> presenterProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<SettingsApi> settingsApiProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<UserService> userRepositoryProvider;

  /**
   * Because this is the cached provider and it is also handed to the presenter factory, the
   * fragment and the presenter end up holding the same MyAccountView.
   */
  private Provider<MyAccountView> viewProvider;

  private DaggerMyAccountComponent(MyAccountModule myAccountModuleParam,
      AppComponent appComponentParam) {
    initialize(myAccountModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider the presenter factory takes must be assigned before the factory is created,
   * because create stores the references it is handed at that moment; a field still null there
   * would surface only later, as a NullPointerException on get.
   */
  private void initialize(MyAccountModule myAccountModuleParam, final AppComponent appComponentParam) {
    // Assigned before the view factory because create captures this reference immediately.
    this.sharePrefProvider = new AppSharePref(appComponentParam);
    this.viewProvider = DoubleCheck.provider(MyAccountModule_ViewFactory.create(myAccountModuleParam, sharePrefProvider));
    this.rxSchedulersProvider = new AppRxSchedulers(appComponentParam);
    this.userApiProvider = new AppUserApi(appComponentParam);
    this.settingsApiProvider = new AppSettingsApi(appComponentParam);
    this.userRepositoryProvider = new AppUserRepository(appComponentParam);
    this.userDataRepositoryProvider = new AppUserDataRepository(appComponentParam);
    this.rxBusProvider = new AppRxBus(appComponentParam);
    this.contextProvider = new AppContext(appComponentParam);
    this.errorHandlerProvider = new AppErrorHandler(appComponentParam);
    this.firebaseAnalytisUtilProvider = new AppFirebaseAnalytisUtil(appComponentParam);
    // Nothing is constructed here. The presenter and its ten dependencies are resolved lazily on
    // the first presenterProvider.get(), which happens during inject.
    this.presenterProvider = DoubleCheck.provider(MyAccountModule_PresenterFactory.create(myAccountModuleParam, viewProvider, rxSchedulersProvider, userApiProvider, settingsApiProvider, userRepositoryProvider, userDataRepositoryProvider, rxBusProvider, contextProvider, errorHandlerProvider, firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(MyAccountFragment fragment) {
    injectMyAccountFragment(fragment);
  }

  /**
   * Resolving the view first creates it; the presenter's get then receives that same cached view
   * through viewProvider, so this order does not produce a second view.
   */
  private MyAccountFragment injectMyAccountFragment(MyAccountFragment instance) {
    MyAccountFragment_MembersInjector.injectView(instance, viewProvider.get());
    MyAccountFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private MyAccountModule myAccountModule;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder myAccountModule(MyAccountModule myAccountModule) {
      this.myAccountModule = Preconditions.checkNotNull(myAccountModule);
      return this;
    }

    /**
     * The setters already reject null, so these checks catch only a setter that was never called.
     * The module is checked first, so if both are missing the error names MyAccountModule.
     */
    public MyAccountComponent build() {
      if (myAccountModule == null) {
        throw new IllegalStateException(MyAccountModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyAccountComponent(myAccountModule, appComponent);
    }
  }

  /**
   * Each App* class below adapts one AppComponent method to a Provider, calling it anew on every
   * get and turning a null result into a NullPointerException that carries the message shown.
   */
  private static class AppErrorHandler implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    AppErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppRxSchedulers implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    AppRxSchedulers(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppSettingsApi implements Provider<SettingsApi> {
    private final AppComponent appComponent;

    AppSettingsApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsApi get() {
      return Preconditions.checkNotNull(appComponent.settingsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The Context is not held by this adapter; each get asks appComponent.context() again.
   */
  private static class AppContext implements Provider<Context> {
    private final AppComponent appComponent;

    AppContext(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppRxBus implements Provider<RxBus> {
    private final AppComponent appComponent;

    AppRxBus(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The value comes from appComponent.userRepository() but is typed UserService, and the presenter
   * factory takes it as its UserService argument.
   */
  private static class AppUserRepository implements Provider<UserService> {
    private final AppComponent appComponent;

    AppUserRepository(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      return Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppSharePref implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    AppSharePref(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppUserApi implements Provider<UserApi> {
    private final AppComponent appComponent;

    AppUserApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppUserDataRepository implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    AppUserDataRepository(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      return Preconditions.checkNotNull(appComponent.userDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppFirebaseAnalytisUtil implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    AppFirebaseAnalytisUtil(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(appComponent.firebaseAnalytisUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
