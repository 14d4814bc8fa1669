/*
 * Injects an InternetStatePresenter into an InternetChangeStateReceiver, using an
 * InternetChangeStateModule and an AppComponent gathered by the nested Builder. build() refuses to
 * proceed unless both were supplied, then the constructor runs initialize once to chain the
 * providers. The RxBus is pulled from the AppComponent and passed into the module's presenter
 * factory. The resulting presenter is cached per component, so every receiver injected through one
 * component shares a single presenter.
 */
package com.velmeria.android.services.internetState;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.utils.rx.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInternetChangeStateComponent implements InternetChangeStateComponent {
  /**
   * Adapter over the AppComponent's rxBus(); it is read only when the presenter is first built.
   */
  private Provider<RxBus> rxBusProvider;

  /**
   * Memoized provider: the first get() builds the presenter and every later call returns that same
   * object.
   */
  private Provider<InternetStatePresenter> presenterProvider;

  private DaggerInternetChangeStateComponent(
      InternetChangeStateModule internetChangeStateModuleParam,
      AppComponent appComponentParam) {

    initialize(internetChangeStateModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final InternetChangeStateModule internetChangeStateModuleParam,
      final AppComponent appComponentParam) {
    // This must be assigned before presenterProvider, because the factory below captures the
    // provider reference at creation and would otherwise hold null.
    this.rxBusProvider =
        new AppComponentRxBusProvider(appComponentParam);

    // DoubleCheck wraps the factory so module.presenter runs at most once per component, making
    // the presenter a per-component singleton.
    this.presenterProvider =
        DoubleCheck.provider(
            InternetChangeStateModule_PresenterFactory.create(
                internetChangeStateModuleParam, rxBusProvider));
  }

  @Override
  public void inject(InternetChangeStateReceiver internetChangeStateReceiver) {
    injectInternetChangeStateReceiver(internetChangeStateReceiver);
  }

  private InternetChangeStateReceiver injectInternetChangeStateReceiver(
      InternetChangeStateReceiver instance) {
    // The first injection triggers presenter creation and therefore the RxBus lookup; later
    // injections reuse the cached presenter.
    InternetChangeStateReceiver_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private InternetChangeStateModule internetChangeStateModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder internetChangeStateModule(InternetChangeStateModule internetChangeStateModule) {
      // Null is rejected immediately with a NullPointerException rather than deferred to build().
      this.internetChangeStateModule = Preconditions.checkNotNull(internetChangeStateModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public InternetChangeStateComponent build() {
      // Throws IllegalStateException if either setter was never called, so the component is never
      // built with a missing dependency.
      Preconditions.checkBuilderRequirement(internetChangeStateModule, InternetChangeStateModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerInternetChangeStateComponent(internetChangeStateModule, appComponent);
    }
  }

  private static class AppComponentRxBusProvider implements Provider<RxBus> {
    private final AppComponent appComponent;

    AppComponentRxBusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      // Fails with NullPointerException if the AppComponent hands back a null bus, instead of
      // passing null into the presenter.
      return Preconditions.checkNotNull(appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
