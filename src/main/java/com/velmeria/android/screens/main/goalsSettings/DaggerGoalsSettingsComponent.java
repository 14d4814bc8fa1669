/*
 * Builds and holds the object graph for the goals-settings screen. A Builder collects a
 * GoalsSettingsModule and an AppComponent, and the private constructor then wires providers once.
 * App-wide objects such as context, shared prefs, schedulers, API, bus and analytics come from
 * small adapters that ask the AppComponent on every get. The view and presenter are wrapped in
 * DoubleCheck, so one component instance creates at most one of each, and the presenter receives
 * that same view. inject then hands both to a GoalsSettingsFragment.
 */
package com.velmeria.android.screens.main.goalsSettings;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.GoalSettingsApi;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGoalsSettingsComponent implements GoalsSettingsComponent {
  private Provider<Context> contextProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<GoalSettingsApi> goalsSettingsApiProvider;

  private Provider<GoalsSettingsPresenter> presenterProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<GoalsSettingsView> viewProvider;

  /**
   * Private, so the only way to get a component is Builder.build, which has already checked that
   * both arguments are set.
   */
  private DaggerGoalsSettingsComponent(GoalsSettingsModule goalsSettingsModuleParam, AppComponent appComponentParam) {
    initialize(goalsSettingsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final GoalsSettingsModule goalsSettingsModuleParam, final AppComponent appComponentParam) {
    // The shared-pref adapter is assigned inside the argument list so that field is set before the
    // view factory captures it. DoubleCheck caches the first view it creates, so every later get
    // returns that object.
    this.viewProvider = DoubleCheck.provider(GoalsSettingsModule_ViewFactory.create(goalsSettingsModuleParam, sharePrefProvider = new SharedPrefProvider(appComponentParam)));
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.contextProvider = new ContextProvider(appComponentParam);
    this.goalsSettingsApiProvider = new GoalSettingsApiProvider(appComponentParam);
    this.rxBusProvider = new RxBusProvider(appComponentParam);
    this.firebaseAnalytisUtilProvider = new FirebaseAnalyticsUtilProvider(appComponentParam);
    // Must run after the lines above, because it captures viewProvider and the five adapters as
    // they stand. If it moved earlier, the factory would hold null providers and fail on its first
    // get.
    this.presenterProvider = DoubleCheck.provider(GoalsSettingsModule_PresenterFactory.create(goalsSettingsModuleParam, viewProvider, rxSchedulersProvider, contextProvider, goalsSettingsApiProvider, rxBusProvider, firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(GoalsSettingsFragment goalsSettingsFragmentParam) {
    injectGoalsSettingsFragment(goalsSettingsFragmentParam);
  }

  /**
   * The view is fetched first, then the presenter. The presenter factory asks viewProvider again
   * and receives the cached view, so the fragment and its presenter share one view instance.
   */
  private GoalsSettingsFragment injectGoalsSettingsFragment(GoalsSettingsFragment instance) {
    GoalsSettingsFragment_MembersInjector.injectView(instance, viewProvider.get());
    GoalsSettingsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * The fluent setters can be called in any order and may be called again. The last value set
   * wins.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private GoalsSettingsModule goalsSettingsModule;

    private Builder() {
    }

    public Builder goalsSettingsModule(GoalsSettingsModule goalsSettingsModuleParam) {
      // A null module throws NullPointerException here rather than at build time.
      this.goalsSettingsModule = Preconditions.checkNotNull(goalsSettingsModuleParam);
      return this;
    }

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public GoalsSettingsComponent build() {
      // If either setter was never called, this throws IllegalStateException naming the missing
      // class, so no component is ever built half-wired.
      Preconditions.checkBuilderRequirement(goalsSettingsModule, GoalsSettingsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerGoalsSettingsComponent(goalsSettingsModule, appComponent);
    }
  }

  /**
   * Adapts one AppComponent accessor to Provider. The other adapters below follow the same
   * pattern, each for a different accessor.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Nothing is cached here: each get calls the app component again. A null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class GoalSettingsApiProvider implements Provider<GoalSettingsApi> {
    private final AppComponent appComponent;

    GoalSettingsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GoalSettingsApi get() {
      return Preconditions.checkNotNull(appComponent.goalsSettingsApi(), "Cannot return null from a non-@Nullable component method");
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

  private static class SharedPrefProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharedPrefProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      // As with the other adapters, each call re-reads sharePref from the app component. The view
      // factory only calls this when DoubleCheck first builds the view.
      return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
