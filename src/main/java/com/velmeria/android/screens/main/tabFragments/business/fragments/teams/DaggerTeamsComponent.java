/*
 * Builds the object graph for the teams screen and fills a TeamsFragment's view and presenter
 * fields. A Builder collects a TeamsModule and an AppComponent, and initialize creates one
 * provider per dependency. inject then writes both fields into the fragment. The view and
 * presenter providers are wrapped in DoubleCheck, so one component instance hands out a single
 * TeamsView and a single TeamsPresenter however often inject runs. The six AppComponent-backed
 * providers keep no cache. The presenter is built from the same cached view provider, so the
 * fragment and its presenter share one view object.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams;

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

public final class DaggerTeamsComponent implements TeamsComponent {
  /**
   * All provider fields are assigned once, in initialize, and never reassigned afterwards.
   */
  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<Context> contextProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<TeamsPresenter> presenterProvider;

  private Provider<TeamsView> viewProvider;

  /**
   * Reached only through Builder.build, which has already rejected a missing module or
   * AppComponent, so initialize can use both without checks.
   */
  private DaggerTeamsComponent(TeamsModule teamsModule, AppComponent appComponent) {
    initialize(teamsModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final TeamsModule teamsModule, final AppComponent appComponent) {

    // This must stay before the presenter provider is built, because the presenter factory
    // captures the field's value at creation time. Moving it below would hand the factory null,
    // and the first presenter get would throw a NullPointerException.
    this.viewProvider = DoubleCheck.provider(TeamsModule_ViewFactory.create(teamsModule));
    this.rxSchedulersProvider =
        new RxSchedulersProvider(appComponent);
    this.businessApiProvider =
        new BusinessApiProvider(appComponent);
    this.rxBusProvider =
        new RxBusProvider(appComponent);
    this.errorHandlerProvider =
        new ErrorHandlerProvider(appComponent);
    this.contextProvider =
        new ContextProvider(appComponent);
    this.firebaseAnalytisUtilProvider =
        new FirebaseAnalyticsUtilProvider(appComponent);
    // Nothing is created here. On the first get, DoubleCheck resolves all seven dependencies and
    // calls TeamsModule.presenter once, and later gets return that same presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            TeamsModule_PresenterFactory.create(
                teamsModule,
                viewProvider,
                rxSchedulersProvider,
                businessApiProvider,
                rxBusProvider,
                errorHandlerProvider,
                contextProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(TeamsFragment fragment) {
    // Two fragments injected by one component receive the same view and the same presenter
    // instance.
    injectTeamsFragment(fragment);
  }

  private TeamsFragment injectTeamsFragment(TeamsFragment instance) {
    // The view is resolved before the presenter. When presenterProvider.get() runs its factory for
    // the first time, that factory asks viewProvider again and gets the cached view written here.
    TeamsFragment_MembersInjector.injectView(instance, viewProvider.get());
    TeamsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private TeamsModule teamsModule;

    private AppComponent appComponent;

    private Builder() {}

    public TeamsComponent build() {
      // Each check throws IllegalStateException if the matching setter was never called, so a
      // half-configured builder fails here rather than later.
      Preconditions.checkBuilderRequirement(teamsModule, TeamsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamsComponent(teamsModule, appComponent);
    }

    public Builder teamsModule(TeamsModule teamsModule) {
      // A null module is rejected at once with a NullPointerException, so build never has to tell
      // null apart from unset.
      this.teamsModule = Preconditions.checkNotNull(teamsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider forwards get to one AppComponent accessor on every call and turns a null
   * result into a NullPointerException. A missing app-level value therefore surfaces when the
   * presenter is first created, not when the component is built.
   */
  private static class RxSchedulersProvider implements Provider<RxSchedulers> {
    private final AppComponent appComponent;

    RxSchedulersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxSchedulers get() {
      return Preconditions.checkNotNull(
          appComponent.rxSchedulers(),
          "Cannot return null from a non-@Nullable component method");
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

  private static class ErrorHandlerProvider implements Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      // Called anew on each get; whether the same ErrorHandler comes back depends on the
      // AppComponent.
      return Preconditions.checkNotNull(
          appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // The Context comes from the AppComponent as well; the fragment's own context is not used.
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirebaseAnalyticsUtilProvider
      implements Provider<FirebaseAnalyticsUtil> {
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
}
