/*
 * Wires the business screen: the builder collects a BusinessModule and an AppComponent, initialize
 * turns them into providers, and inject writes a view and a presenter into a BusinessFragment.
 * SharedPrefUtil comes from the AppComponent, the module builds the view from it, and the
 * presenter comes from the module alone. The view and presenter providers cache their first
 * result, so every fragment injected through one component instance shares the same view and the
 * same presenter.
 */
package com.velmeria.android.screens.main.tabFragments.business;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBusinessComponent implements BusinessComponent {
  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<BusinessView> viewProvider;

  private Provider<BusinessPresenter> presenterProvider;

  private DaggerBusinessComponent(BusinessModule businessModule, AppComponent appComponent) {
    initialize(businessModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(BusinessModule businessModule, AppComponent appComponent) {
    // Must be assigned before the view factory is created, because create captures the provider
    // reference held at that moment; reordering would pass null.
    this.sharePrefProvider =
        new com_velmeria_android_application_builder_AppComponent_sharePref(appComponent);

    // DoubleCheck calls the factory once and returns that same view on later get() calls, so the
    // shared-preferences adapter is consulted only once per component.
    this.viewProvider =
        DoubleCheck.provider(
            BusinessModule_ViewFactory.create(businessModule, sharePrefProvider));

    this.presenterProvider =
        DoubleCheck.provider(BusinessModule_PresenterFactory.create(businessModule));
  }

  @Override
  public void inject(BusinessFragment fragment) {
    injectBusinessFragment(fragment);
  }

  private BusinessFragment injectBusinessFragment(BusinessFragment instance) {
    BusinessFragment_MembersInjector.injectView(instance, viewProvider.get());
    BusinessFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private BusinessModule businessModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must run first; a missing module or AppComponent makes checkBuilderRequirement
     * throw IllegalStateException.
     */
    public BusinessComponent build() {
      Preconditions.checkBuilderRequirement(businessModule, BusinessModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBusinessComponent(businessModule, appComponent);
    }

    public Builder businessModule(BusinessModule businessModule) {
      this.businessModule = Preconditions.checkNotNull(businessModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class com_velmeria_android_application_builder_AppComponent_sharePref
      implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    com_velmeria_android_application_builder_AppComponent_sharePref(
        AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(appComponent.sharePref(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
