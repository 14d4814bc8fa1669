/*
 * Wires the customers screen from a CustomersModule and an AppComponent. The builder requires
 * both, initialize turns six AppComponent methods into adapter providers and combines them with
 * the module's view into a presenter factory, and inject writes the view and presenter into a
 * CustomersFragment. The view and presenter providers cache their first result for the life of
 * this component, so the presenter is built with the very view the fragment receives, and repeated
 * inject calls share both. The six adapters have no cache and call their AppComponent method each
 * time they are asked.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCustomersComponent implements CustomersComponent {
  /**
   * Cached view; the same instance goes to the fragment and, through the presenter factory, into
   * the presenter.
   */
  private Provider<CustomersView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Context> contextProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<CustomersPresenter> presenterProvider;

  private DaggerCustomersComponent(CustomersModule customersModule, AppComponent appComponent) {
    initialize(customersModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(CustomersModule customersModule, AppComponent appComponent) {
    // Created first because the presenter factory below captures this provider; if it were still
    // null at that point, the presenter's get() would fail.
    this.viewProvider =
        DoubleCheck.provider(CustomersModule_ViewFactory.create(customersModule));

    // Each adapter holds the AppComponent and forwards get() to one of its methods; because all
    // are assigned before the presenter factory is created, it receives non-null providers.
    this.rxSchedulersProvider =
        new com_velmeria_android_application_builder_AppComponent_rxSchedulers(appComponent);

    this.businessApiProvider =
        new com_velmeria_android_application_builder_AppComponent_businessApi(appComponent);

    this.rxBusProvider =
        new com_velmeria_android_application_builder_AppComponent_rxBus(appComponent);

    this.errorHandlerProvider =
        new com_velmeria_android_application_builder_AppComponent_errorHandler(appComponent);

    this.contextProvider =
        new com_velmeria_android_application_builder_AppComponent_context(appComponent);

    this.firebaseAnalytisUtilProvider =
        new com_velmeria_android_application_builder_AppComponent_firebaseAnalytisUtil(
            appComponent);

    // DoubleCheck makes the presenter a single instance per component: the first get() pulls the
    // cached view and one value from each adapter, and later calls return that presenter without
    // touching the AppComponent again. Example: injecting two fragments through one component
    // calls appComponent.businessApi() only once.
    this.presenterProvider =
        DoubleCheck.provider(
            CustomersModule_PresenterFactory.create(
                customersModule,
                viewProvider,
                rxSchedulersProvider,
                businessApiProvider,
                rxBusProvider,
                errorHandlerProvider,
                contextProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(CustomersFragment fragment) {
    injectCustomersFragment(fragment);
  }

  /**
   * The view is fetched before the presenter; with caching, the first call here builds the view,
   * and the presenter's build then reuses it rather than creating a second one.
   */
  private CustomersFragment injectCustomersFragment(CustomersFragment instance) {
    CustomersFragment_MembersInjector.injectView(instance, viewProvider.get());
    CustomersFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CustomersModule customersModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when either setter was skipped, so initialize never sees a null
     * module or AppComponent.
     */
    public CustomersComponent build() {
      Preconditions.checkBuilderRequirement(customersModule, CustomersModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerCustomersComponent(customersModule, appComponent);
    }

    /**
     * Setters reject null at once with NullPointerException and return this for chaining; calling
     * one twice keeps the last value.
     */
    public Builder customersModule(CustomersModule customersModule) {
      this.customersModule = Preconditions.checkNotNull(customersModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapter exposing AppComponent.rxSchedulers() as a Provider, calling it again on every get()
   * and failing with NullPointerException if it returns null; the adapters below follow the same
   * pattern.
   */
  private static class com_velmeria_android_application_builder_AppComponent_rxSchedulers
      implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_rxSchedulers(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(appComponent.rxSchedulers(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_velmeria_android_application_builder_AppComponent_businessApi
      implements Provider<BusinessApi> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_businessApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BusinessApi get() {
      return Preconditions.checkNotNull(appComponent.businessApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_velmeria_android_application_builder_AppComponent_rxBus
      implements Provider<RxBus> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_rxBus(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(appComponent.rxBus(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_velmeria_android_application_builder_AppComponent_errorHandler
      implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_errorHandler(
        AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.errorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Context taken from the AppComponent; it is requested only when the cached
   * presenter is first built.
   */
  private static class com_velmeria_android_application_builder_AppComponent_context
      implements Provider<Context> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_context(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_velmeria_android_application_builder_AppComponent_firebaseAnalytisUtil
      implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_firebaseAnalytisUtil(
        AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
