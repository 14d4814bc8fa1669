/*
 * Builds the object graph for SettingsFragment. The Builder collects a SettingModule and an
 * AppComponent, the constructor wires the providers once, and inject fills the fragment's view and
 * presenter fields. The view and presenter providers are wrapped in DoubleCheck, so one component
 * instance creates at most one SettingsView and one SettingsPresenter and hands those same objects
 * to every fragment it injects. SharedPrefUtil is not cached; it is fetched from the AppComponent
 * each time the view factory asks for it.
 */
package com.velmeria.android.screens.main.settings;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.utils.SharedPrefUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingComponent implements SettingComponent {
  private Provider<SettingsPresenter> presenterProvider;

  private Provider<SharedPrefUtil> sharePrefProvider;

  private Provider<SettingsView> viewProvider;

  private DaggerSettingComponent(SettingModule settingModuleParam, AppComponent appComponentParam) {
    initialize(settingModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * sharePrefProvider must be assigned before the view factory is created, because create captures
   * the provider reference at that moment; if the two lines were swapped, the factory would hold
   * null and fail on its first get.
   */
  private void initialize(SettingModule settingModuleParam, final AppComponent appComponentParam) {
    this.sharePrefProvider = new AppSharePref(appComponentParam);
    this.viewProvider = DoubleCheck.provider(SettingModule_ViewFactory.create(settingModuleParam, sharePrefProvider));
    this.presenterProvider = DoubleCheck.provider(SettingModule_PresenterFactory.create(settingModuleParam));
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  /**
   * Returns the same instance it filled. The view is resolved before the presenter, and either
   * call throws NullPointerException if the module returns null.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectView(instance, viewProvider.get());
    SettingsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private SettingModule settingModule;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder settingModule(SettingModule settingModule) {
      this.settingModule = Preconditions.checkNotNull(settingModule);
      return this;
    }

    /**
     * Both setters already reject null, so these checks fire only when a setter was never called.
     */
    public SettingComponent build() {
      if (settingModule == null) {
        throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingComponent(settingModule, appComponent);
    }
  }

  private static class AppSharePref implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    AppSharePref(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
