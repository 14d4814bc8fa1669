/*
 * Injects a NotificationExtenderPresenter into a NotificationExtender, using a
 * NotificationExtenderModule and an AppComponent collected by the nested Builder. build() checks
 * that both are present, and the constructor runs initialize once to connect the providers. The
 * UserDataRepository is fetched from the AppComponent and handed to the module's presenter
 * factory. The resulting presenter is cached for the component's lifetime, so every
 * NotificationExtender injected through one component receives the same presenter.
 */
package com.velmeria.android.services.notificationExtender;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.database.repository.UserDataRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationExtenderComponent implements NotificationExtenderComponent {
  /**
   * Adapter over the AppComponent's userDataRepository(); it is consulted only when the presenter
   * is first created.
   */
  private Provider<UserDataRepository> userDataRepositoryProvider;

  /**
   * Memoized provider: the first get() creates the presenter and every later call returns it
   * unchanged.
   */
  private Provider<NotificationExtenderPresenter> presenterProvider;

  private DaggerNotificationExtenderComponent(
      NotificationExtenderModule notificationExtenderModuleParam,
      AppComponent appComponentParam) {

    initialize(notificationExtenderModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final NotificationExtenderModule notificationExtenderModuleParam,
      final AppComponent appComponentParam) {
    // This is set before presenterProvider because the presenter factory captures this reference
    // when created; with the order reversed it would capture null.
    this.userDataRepositoryProvider =
        new AppComponentUserDataRepositoryProvider(appComponentParam);

    // DoubleCheck limits module.presenter to one call per component, even across repeated inject
    // calls.
    this.presenterProvider =
        DoubleCheck.provider(
            NotificationExtenderModule_PresenterFactory.create(
                notificationExtenderModuleParam, userDataRepositoryProvider));
  }

  @Override
  public void inject(NotificationExtender notificationExtender) {
    injectNotificationExtender(notificationExtender);
  }

  private NotificationExtender injectNotificationExtender(NotificationExtender instance) {
    // The first injection builds the presenter, which in turn reads the repository from the
    // AppComponent; later injections reuse that presenter.
    NotificationExtender_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private NotificationExtenderModule notificationExtenderModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder notificationExtenderModule(
        NotificationExtenderModule notificationExtenderModule) {
      // A null module is rejected here with a NullPointerException rather than at build time.
      this.notificationExtenderModule = Preconditions.checkNotNull(notificationExtenderModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public NotificationExtenderComponent build() {
      // Throws IllegalStateException when either dependency was never set, so a half-configured
      // component cannot be built.
      Preconditions.checkBuilderRequirement(notificationExtenderModule, NotificationExtenderModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNotificationExtenderComponent(notificationExtenderModule, appComponent);
    }
  }

  private static class AppComponentUserDataRepositoryProvider implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    AppComponentUserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      // A null repository from the AppComponent fails here with a NullPointerException instead of
      // reaching the presenter.
      return Preconditions.checkNotNull(appComponent.userDataRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
