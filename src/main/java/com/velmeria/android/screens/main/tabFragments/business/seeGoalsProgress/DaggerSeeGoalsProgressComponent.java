/*
 * Builds the object graph for the goals-progress screen and fills a SeeGoalsProgressActivity's
 * view and presenter fields. A Builder takes a SeeGoalsProgressModule and an AppComponent,
 * initialize wires one provider per dependency, and inject writes both fields into the activity.
 * The view and presenter providers are DoubleCheck-wrapped, so one component yields one view and
 * one presenter across all inject calls. The presenter is built with that same view. The eight
 * AppComponent-backed providers each forward to a single AppComponent accessor with a null check
 * and keep no cache.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSeeGoalsProgressComponent implements SeeGoalsProgressComponent {
  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<UserApi> userApiProvider;

  /**
   * Filled from AppComponent.sharePref(); the accessor and field names are used as they stand.
   */
  private Provider<SharedPrefUtil> sharePrefProvider;

  /**
   * Holds a UserService provider, fed by AppComponent.userRepository().
   */
  private Provider<UserService> userRepositoryProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<RxBus> rxBusProvider;

  private Provider<FirebaseAnalyticsUtil> firebaseAnalytisUtilProvider;

  private Provider<SeeGoalsProgressPresenter> presenterProvider;

  /**
   * Shared by inject and the presenter factory. Because it caches, the activity and its presenter
   * end up referencing the same SeeGoalsProgressView.
   */
  private Provider<SeeGoalsProgressView> viewProvider;

  private DaggerSeeGoalsProgressComponent(
      SeeGoalsProgressModule seeGoalsProgressModule, AppComponent appComponent) {
    initialize(seeGoalsProgressModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final SeeGoalsProgressModule seeGoalsProgressModule, final AppComponent appComponent) {

    // Must be assigned before presenterProvider is built, since the presenter factory captures
    // this field's value at that moment. If the order were reversed, the factory would hold null,
    // and the first presenter get would fail with a NullPointerException.
    this.viewProvider =
        DoubleCheck.provider(
            SeeGoalsProgressModule_ViewFactory.create(seeGoalsProgressModule));
    this.rxSchedulersProvider =
        new RxSchedulersProvider(appComponent);
    this.goalsApiProvider =
        new GoalsApiProvider(appComponent);
    this.userApiProvider =
        new UserApiProvider(appComponent);
    this.sharePrefProvider =
        new SharedPrefUtilProvider(appComponent);
    this.userRepositoryProvider =
        new UserServiceProvider(appComponent);
    this.userDataRepositoryProvider =
        new UserDataRepositoryProvider(appComponent);
    this.rxBusProvider =
        new RxBusProvider(appComponent);
    this.firebaseAnalytisUtilProvider =
        new FirebaseAnalyticsUtilProvider(appComponent);
    // The factory receives the module and nine providers. DoubleCheck defers the single
    // module.presenter call to the first get and returns that instance afterwards.
    this.presenterProvider =
        DoubleCheck.provider(
            SeeGoalsProgressModule_PresenterFactory.create(
                seeGoalsProgressModule,
                viewProvider,
                rxSchedulersProvider,
                goalsApiProvider,
                userApiProvider,
                sharePrefProvider,
                userRepositoryProvider,
                userDataRepositoryProvider,
                rxBusProvider,
                firebaseAnalytisUtilProvider));
  }

  @Override
  public void inject(SeeGoalsProgressActivity activity) {
    // Each activity injected by this component gets the same view and presenter; a fresh pair
    // needs a fresh component.
    injectSeeGoalsProgressActivity(activity);
  }

  private SeeGoalsProgressActivity injectSeeGoalsProgressActivity(SeeGoalsProgressActivity instance) {
    // The view is fetched first. The first presenter get then reads the already cached view
    // through viewProvider, so the view field and the presenter refer to the same object.
    SeeGoalsProgressActivity_MembersInjector.injectView(instance, viewProvider.get());
    SeeGoalsProgressActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SeeGoalsProgressModule seeGoalsProgressModule;

    private AppComponent appComponent;

    private Builder() {}

    public SeeGoalsProgressComponent build() {
      // Throws IllegalStateException naming the missing type if the module or the AppComponent was
      // never supplied.
      Preconditions.checkBuilderRequirement(seeGoalsProgressModule, SeeGoalsProgressModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSeeGoalsProgressComponent(seeGoalsProgressModule, appComponent);
    }

    public Builder seeGoalsProgressModule(SeeGoalsProgressModule seeGoalsProgressModule) {
      // Rejects null immediately with a NullPointerException, so a set-but-null module cannot
      // reach build.
      this.seeGoalsProgressModule = Preconditions.checkNotNull(seeGoalsProgressModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * This provider and the seven below it share one pattern. Each get calls the AppComponent anew,
   * and a null result becomes a NullPointerException with the shown message, raised when the
   * presenter is first built.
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

  private static class GoalsApiProvider implements Provider<GoalsApi> {
    private final AppComponent appComponent;

    GoalsApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GoalsApi get() {
      return Preconditions.checkNotNull(
          appComponent.goalsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserApiProvider implements Provider<UserApi> {
    private final AppComponent appComponent;

    UserApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(
          appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPrefUtilProvider implements Provider<SharedPrefUtil> {
    private final AppComponent appComponent;

    SharedPrefUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPrefUtil get() {
      return Preconditions.checkNotNull(
          appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserServiceProvider implements Provider<UserService> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserService get() {
      // Returns a UserService even though the AppComponent method is named userRepository.
      return Preconditions.checkNotNull(
          appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserDataRepositoryProvider implements Provider<UserDataRepository> {
    private final AppComponent appComponent;

    UserDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserDataRepository get() {
      // Null from the AppComponent is refused here, just as in the other seven providers.
      return Preconditions.checkNotNull(
          appComponent.userDataRepository(),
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

  private static class FirebaseAnalyticsUtilProvider
      implements Provider<FirebaseAnalyticsUtil> {
    private final AppComponent appComponent;

    FirebaseAnalyticsUtilProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalyticsUtil get() {
      // The accessor name is spelled as on AppComponent; this provider only forwards to it.
      return Preconditions.checkNotNull(
          appComponent.firebaseAnalytisUtil(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
