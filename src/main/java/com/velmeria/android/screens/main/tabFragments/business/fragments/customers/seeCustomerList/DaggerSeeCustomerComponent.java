/*
 * Wires the customer-list screen: a SeeCustomerModule and an AppComponent go into the Builder,
 * whose build() creates the component and runs initialize() to link one provider per dependency.
 * The view and presenter come from the module and are each cached per component. The eight
 * app-level dependencies are fetched from the AppComponent through small adapter providers.
 * inject() then fills the activity's view and presenter fields, and the presenter, when first
 * created, pulls the same cached view that the activity receives. Both builder inputs must be set
 * before build(), or it throws.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSeeCustomerComponent implements SeeCustomerComponent {
  /**
   * Memoized view provider; every get() on one component returns the same SeeCustomerView
   * instance.
   */
  private Provider<SeeCustomerView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<UserService> userRepositoryProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  /**
   * Memoized provider whose first get() creates the presenter by reading all nine dependency
   * providers; later calls return that same presenter.
   */
  private Provider<SeeCustomerPresenter> presenterProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked both
   * arguments.
   */
  private DaggerSeeCustomerComponent(
      SeeCustomerModule seeCustomerModuleParam, AppComponent appComponentParam) {

    // All wiring happens once here, so every provider field is set before inject() can be called.
    initialize(seeCustomerModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final SeeCustomerModule seeCustomerModuleParam, final AppComponent appComponentParam) {
    // DoubleCheck wraps the module factory so module.view() runs at most once per component, on
    // the first get(); later calls return the cached result.
    this.viewProvider =
        DoubleCheck.provider(SeeCustomerModule_ViewFactory.create(seeCustomerModuleParam));
    // Unlike the view, the app-level providers are not wrapped, so each get() asks the
    // AppComponent again; any caching of these objects is up to the AppComponent.
    this.rxSchedulersProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.RxSchedulersProvider(appComponentParam);
    this.businessApiProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.BusinessApiProvider(appComponentParam);
    this.userApiProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.UserApiProvider(appComponentParam);
    this.userDataRepositoryProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.UserDataRepositoryProvider(appComponentParam);
    this.sharePrefProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.SharedPrefUtilProvider(appComponentParam);
    this.userRepositoryProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.UserServiceProvider(appComponentParam);
    this.rxBusProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.RxBusProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider =
        new com.velmeria.android.screens.main.tabFragments.business.fragments.customers
            .seeCustomerList.DaggerSeeCustomerComponent.FirebaseAnalytisUtilProvider(appComponentParam);
    // Assigned last because the factory captures the provider fields as they are at this moment;
    // moving this above any earlier assignment would hand it a null provider, which fails with a
    // NullPointerException on the first get().
    this.presenterProvider =
        DoubleCheck.provider(
            SeeCustomerModule_PresenterFactory.create(
                seeCustomerModuleParam,
                viewProvider,
                rxSchedulersProvider,
                businessApiProvider,
                userApiProvider,
                userDataRepositoryProvider,
                sharePrefProvider,
                userRepositoryProvider,
                rxBusProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(SeeCustomerActivity seeCustomerActivity) {
    injectSeeCustomerActivity(seeCustomerActivity);
  }

  /**
   * Sets the view first, then the presenter; the presenter's first creation calls
   * viewProvider.get() again and receives the cached view, so the activity and the presenter share
   * one view object. Example: the first inject on a fresh component calls module.view() once and
   * module.presenter(...) once; a second inject on the same component calls neither and reuses
   * both objects.
   */
  private SeeCustomerActivity injectSeeCustomerActivity(SeeCustomerActivity instance) {
    SeeCustomerActivity_MembersInjector.injectView(instance, viewProvider.get());
    SeeCustomerActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Collects the two required inputs; the setters may be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class Builder {
    private SeeCustomerModule seeCustomerModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder seeCustomerModule(SeeCustomerModule seeCustomerModule) {
      // A null argument fails here at once with a NullPointerException rather than later in
      // build().
      this.seeCustomerModule = Preconditions.checkNotNull(seeCustomerModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the module before the AppComponent and throws IllegalStateException naming the first
     * missing input; with neither set, the message names SeeCustomerModule.
     */
    public SeeCustomerComponent build() {
      if (seeCustomerModule == null) {
        throw new IllegalStateException(SeeCustomerModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSeeCustomerComponent(seeCustomerModule, appComponent);
    }
  }

  /**
   * Adapter that exposes the AppComponent's rxSchedulers() method as a Provider; each adapter
   * class below follows the same pattern for its own AppComponent method.
   */
  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      // A null from the AppComponent becomes a NullPointerException with this message, raised when
      // the presenter is first built.
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BusinessApiProvider implements Provider<BusinessApi> {
    private final AppComponent appComponent;

    BusinessApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BusinessApi get() {
      return Preconditions.checkNotNull(
          appComponent.businessApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserApiProvider implements Provider<UserApi> {
    private final AppComponent appComponent;

    UserApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(
          appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserDataRepositoryProvider implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    UserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      return Preconditions.checkNotNull(
          appComponent.userDataRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the AppComponent's sharePref() method.
   */
  private static class SharedPrefUtilProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharedPrefUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(
          appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads userRepository(), so the field userRepositoryProvider in this component holds a
   * UserService.
   */
  private static class UserServiceProvider implements Provider<UserService> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      return Preconditions.checkNotNull(
          appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    RxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(
          appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the AppComponent's firebaseAnalytisUtil() method.
   */
  private static class FirebaseAnalytisUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalytisUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
