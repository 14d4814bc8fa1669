/*
 * Builds the object graph for the growth screen and fills a GrowthFragment's view and presenter
 * fields. The Builder takes a GrowthModule and an AppComponent, and initialize wires them into
 * providers. App-level services such as the schedulers, APIs, error handler, bus and analytics
 * come through adapters that ask the AppComponent on every get. The view and presenter come from
 * the module and are cached, so each component instance creates at most one of each.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerGrowthComponent implements GrowthComponent {
  private Provider<GrowthView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<TasksApi> tasksApiProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<GrowthPresenter> presenterProvider;

  // Only Builder.build calls this, after it has checked that both arguments are set.
  private DaggerGrowthComponent(GrowthModule growthModuleParam, AppComponent appComponentParam) {
    initialize(growthModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final GrowthModule growthModuleParam,
      final AppComponent appComponentParam) {
    // DoubleCheck caches the first result, so module.view() runs at most once per component, and
    // the fragment and the presenter share that instance.
    this.viewProvider = DoubleCheck.provider(GrowthModule_ViewFactory.create(growthModuleParam));
    // These adapters are not cached, so each get asks the AppComponent again, and its own scoping
    // decides whether the same object comes back.
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.tasksApiProvider = new TasksApiProvider(appComponentParam);
    this.businessApiProvider = new BusinessApiProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.rxBusProvider = new RxBusProvider(appComponentParam);
    this.goalsApiProvider = new GoalsApiProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(appComponentParam);
    // This line must come after the lines above, because the factory keeps the provider references
    // it is given; a provider not yet assigned would be captured as null. Caching means the
    // presenter is built on the first inject, not at build time, and later injects reuse it.
    this.presenterProvider = DoubleCheck.provider(GrowthModule_PresenterFactory.create(growthModuleParam, viewProvider, rxSchedulersProvider, tasksApiProvider, businessApiProvider, errorHandlerProvider, rxBusProvider, goalsApiProvider, firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(GrowthFragment fragment) {
    injectGrowthFragment(fragment);
  }

  // The view goes in first and the presenter second. Getting the presenter resolves viewProvider,
  // which by then returns the cached view, so both fields point at the same GrowthView.
  private GrowthFragment injectGrowthFragment(GrowthFragment instance) {
    GrowthFragment_MembersInjector.injectView(instance, viewProvider.get());
    GrowthFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  // Both setters are required. Calling one twice keeps the last value.
  public static final class Builder {
    private GrowthModule growthModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder growthModule(GrowthModule growthModule) {
      // A null argument throws NullPointerException right away instead of failing later in build.
      this.growthModule = Preconditions.checkNotNull(growthModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public GrowthComponent build() {
      // An unset module or component throws IllegalStateException that names the missing class.
      Preconditions.checkBuilderRequirement(growthModule, GrowthModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each call creates a separate component with its own cached view and presenter.
      return new DaggerGrowthComponent(growthModule, appComponent);
    }
  }

  // Every adapter below follows the same pattern: a null from the AppComponent method throws
  // NullPointerException with the given message instead of being injected.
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

  private static class TasksApiProvider implements Provider<TasksApi> {
    private final AppComponent appComponent;

    TasksApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TasksApi get() {
      return Preconditions.checkNotNull(appComponent.tasksApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BusinessApiProvider implements Provider<BusinessApi> {
    private final AppComponent appComponent;

    BusinessApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BusinessApi get() {
      return Preconditions.checkNotNull(appComponent.businessApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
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

  private static class GoalsApiProvider implements Provider<GoalsApi> {
    private final AppComponent appComponent;

    GoalsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GoalsApi get() {
      return Preconditions.checkNotNull(appComponent.goalsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirebaseAnalyticsUtilProvider implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      // Calls firebaseAnalytisUtil exactly as the AppComponent spells it.
      return Preconditions.checkNotNull(appComponent.firebaseAnalytisUtil(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
