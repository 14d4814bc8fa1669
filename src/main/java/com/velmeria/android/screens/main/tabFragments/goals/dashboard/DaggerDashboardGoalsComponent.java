/*
 * Wires the goals dashboard screen by combining a DashboardGoalsModule, which supplies the view
 * and presenter, with an AppComponent, which supplies schedulers, the goals API, a Context, the
 * event bus and analytics. The Builder must receive both before build, and the constructor builds
 * the whole provider graph once in initialize. The view and presenter providers are wrapped in
 * DoubleCheck, so each is created at most once per component and the same instances go to every
 * fragment passed to inject. The other five providers are thin adapters that forward to the
 * AppComponent on every get and fail on a null result.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDashboardGoalsComponent implements DashboardGoalsComponent {
  /**
   * Cached per component: the same view object is injected into the fragment and also passed to
   * the presenter factory.
   */
  private Provider<DashboardGoalsView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<Context> contextProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<DashboardGoalsPresenter> presenterProvider;

  private DaggerDashboardGoalsComponent(
      DashboardGoalsModule dashboardGoalsModuleParam, AppComponent appComponentParam) {
    initialize(dashboardGoalsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final DashboardGoalsModule dashboardGoalsModuleParam, final AppComponent appComponentParam) {
    // The view provider must be built first because the presenter factory below takes it as input.
    // With DoubleCheck, the presenter and the fragment share one view.
    this.viewProvider =
        DoubleCheck.provider(DashboardGoalsModule_ViewFactory.create(dashboardGoalsModuleParam));
    // These adapters only keep the AppComponent reference. No AppComponent dependency is fetched
    // until the presenter is first created.
    this.rxSchedulersProvider = new AppComponentRxSchedulersProvider(appComponentParam);
    this.goalsApiProvider = new AppComponentGoalsApiProvider(appComponentParam);
    this.contextProvider = new AppComponentContextProvider(appComponentParam);
    this.rxBusProvider = new AppComponentRxBusProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider =
        new AppComponentFirebaseAnalytisUtilProvider(appComponentParam);
    // The presenter is cached too, so its dependencies are resolved only on the first get, and
    // later injections reuse that presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            DashboardGoalsModule_PresenterFactory.create(
                dashboardGoalsModuleParam,
                viewProvider,
                rxSchedulersProvider,
                goalsApiProvider,
                contextProvider,
                rxBusProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(DashboardGoalsFragment dashboardGoalsFragment) {
    injectDashboardGoalsFragment(dashboardGoalsFragment);
  }

  /**
   * The view is set before the presenter. Because both providers are cached, reversing the order
   * would still hand out the same view and presenter. The returned fragment is the argument
   * itself, and inject ignores it.
   */
  private DashboardGoalsFragment injectDashboardGoalsFragment(
      DashboardGoalsFragment dashboardGoalsFragment) {
    DashboardGoalsFragment_MembersInjector.injectView(dashboardGoalsFragment, viewProvider.get());
    DashboardGoalsFragment_MembersInjector.injectPresenter(
        dashboardGoalsFragment, presenterProvider.get());
    return dashboardGoalsFragment;
  }

  public static final class Builder {
    private DashboardGoalsModule dashboardGoalsModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * checkBuilderRequirement throws an IllegalStateException when the matching setter was never
     * called, so a component cannot be built without both its module and its AppComponent.
     */
    public DashboardGoalsComponent build() {
      Preconditions.checkBuilderRequirement(dashboardGoalsModule, DashboardGoalsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerDashboardGoalsComponent(dashboardGoalsModule, appComponent);
    }

    public Builder dashboardGoalsModule(DashboardGoalsModule dashboardGoalsModule) {
      // Null is rejected here, when the value is set, with a NullPointerException rather than
      // later in build.
      this.dashboardGoalsModule = Preconditions.checkNotNull(dashboardGoalsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each adapter below forwards get to one AppComponent method and turns a null result into a
   * NullPointerException. None of them caches, so every get reaches the AppComponent.
   */
  private static class AppComponentRxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    AppComponentRxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentGoalsApiProvider implements Provider<GoalsApi> {
    private final AppComponent appComponent;

    AppComponentGoalsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GoalsApi get() {
      return Preconditions.checkNotNull(
          appComponent.goalsApi(), "Cannot return null from a non-@Nullable component method");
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

  private static class AppComponentFirebaseAnalytisUtilProvider
      implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    AppComponentFirebaseAnalytisUtilProvider(AppComponent appComponent) {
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
