/*
 * Builds the dependencies for the month progress fragment from a MonthProgressModule and an
 * AppComponent, then fills that fragment's view and presenter fields. Builder checks both inputs
 * and passes them to the private constructor, whose initialize step wires the providers once. The
 * view and presenter providers are memoized with DoubleCheck, so one component hands out a single
 * view and a single presenter built around that same view. Schedulers, GoalsApi and Context come
 * from the AppComponent on every request through small adapter providers.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment;

import android.content.Context;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMonthProgressComponent implements MonthProgressComponent {
  /**
   * Memoized view source that the presenter factory also reads, so the fragment's view field and
   * the presenter's view argument are the same object.
   */
  private Provider<MonthProgressView> viewProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<Context> contextProvider;

  private Provider<MonthProgressPresenter> presenterProvider;

  /**
   * Private so that instances only come from Builder.build, which has already rejected a missing
   * module or app component.
   */
  private DaggerMonthProgressComponent(MonthProgressModule monthProgressModuleParam,
      AppComponent appComponentParam) {
    initialize(monthProgressModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final MonthProgressModule monthProgressModuleParam,
      final AppComponent appComponentParam) {
    // The view provider has to exist before the presenter factory is created, because create
    // stores the provider reference it is given; reordering would hand the factory a null
    // provider.
    this.viewProvider = DoubleCheck.provider(MonthProgressModule_ViewFactory.create(monthProgressModuleParam));
    this.rxSchedulersProvider = new RxSchedulersProvider(appComponentParam);
    this.goalsApiProvider = new GoalsApiProvider(appComponentParam);
    this.contextProvider = new ContextProvider(appComponentParam);
    // DoubleCheck calls the factory on the first get only; later gets, including those from a
    // second inject call, return that same presenter.
    this.presenterProvider = DoubleCheck.provider(MonthProgressModule_PresenterFactory.create(monthProgressModuleParam, viewProvider, rxSchedulersProvider, goalsApiProvider, contextProvider));
  }

  @Override
  public void inject(MonthProgressFragment fragment) {
    injectMonthProgressFragment(fragment);
  }

  private MonthProgressFragment injectMonthProgressFragment(
      MonthProgressFragment instance) {
    // The view is resolved first; building the presenter then asks the view provider again and
    // receives the cached instance.
    MonthProgressFragment_MembersInjector.injectView(instance, viewProvider.get());
    MonthProgressFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MonthProgressModule monthProgressModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder monthProgressModule(MonthProgressModule monthProgressModule) {
      this.monthProgressModule = Preconditions.checkNotNull(monthProgressModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the missing class when a setter
     * was never called; the setters already refuse null with checkNotNull.
     */
    public MonthProgressComponent build() {
      Preconditions.checkBuilderRequirement(monthProgressModule, MonthProgressModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMonthProgressComponent(monthProgressModule, appComponent);
    }
  }

  /**
   * Adapts AppComponent.context() to Provider without caching; a null result fails with
   * NullPointerException carrying the given message instead of reaching the presenter.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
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
}
