/*
 * Builds the object graph for the orders fragment. A Builder collects an OrdersModule and an
 * AppComponent, and build() checks that both are present. initialize then wires the providers: the
 * view and presenter come from the module, and the presenter's other dependencies are pulled from
 * the AppComponent. Both module providers are wrapped in DoubleCheck, so one component instance
 * hands out a single view and a single presenter, and that presenter holds the same view. inject
 * writes both into an OrdersFragment through the members injector's static setters.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerOrdersComponent implements OrdersComponent {
  // Each AppComponent-backed provider below calls the AppComponent on every get(). Nothing in this
  // class caches their results, so any reuse depends on how the AppComponent supplies them.
  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  // DoubleCheck scopes this to the component: the first get() builds the presenter and later calls
  // return that same object.
  private Provider<OrdersPresenter> presenterProvider;

  private Provider<OrdersView> viewProvider;
  
  // Only reachable through Builder.build(), which has already checked both requirements.
  private DaggerOrdersComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // viewProvider must be assigned before presenterProvider. The presenter factory captures the
    // provider reference when it is created, so with the order reversed it would hold null and
    // throw NullPointerException on its first get().
    this.viewProvider = DoubleCheck.provider(OrdersModule_ViewFactory.create(builder.ordersModule));

    this.rxSchedulersProvider = new RxSchedulersProvider(builder.appComponent);

    this.businessApiProvider = new BusinessApiProvider(builder.appComponent);

    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);

    this.rxBusProvider = new RxBusProvider(builder.appComponent);

    this.contextProvider = new ContextProvider(builder.appComponent);

    this.sharePrefProvider = new SharePrefProvider(builder.appComponent);

    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(builder.appComponent);

    // The presenter factory receives the same cached viewProvider, so the presenter built here
    // gets the identical view instance that inject puts into the fragment.
    this.presenterProvider =
        DoubleCheck.provider(
            OrdersModule_PresenterFactory.create(
                builder.ordersModule,
                viewProvider,
                rxSchedulersProvider,
                businessApiProvider,
                errorHandlerProvider,
                rxBusProvider,
                contextProvider,
                sharePrefProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(OrdersFragment ordersFragment) {
    injectOrdersFragment(ordersFragment);
  }

  // The view is set first. Fetching the presenter then asks the view provider again, and it
  // returns the cached view instead of building a second one.
  private OrdersFragment injectOrdersFragment(OrdersFragment instance) {
    OrdersFragment_MembersInjector.injectView(instance, viewProvider.get());
    OrdersFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private OrdersModule ordersModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument fails here with NullPointerException rather than later at build().
     */
    public Builder ordersModule(OrdersModule ordersModule) {
      this.ordersModule = Preconditions.checkNotNull(ordersModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either setter was never called. Each successful call returns
     * a new component with its own view and presenter.
     */
    public OrdersComponent build() {
      Preconditions.checkBuilderRequirement(ordersModule, OrdersModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerOrdersComponent(this);
    }
  }

  // Adapts AppComponent.context() to a Provider; a null result throws NullPointerException with
  // the message below. The other AppComponent-backed providers in this class repeat the same
  // pattern.
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirebaseAnalyticsUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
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

  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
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
          appComponent.businessApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharePrefProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharePrefProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(
          appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
