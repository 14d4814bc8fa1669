/*
 * Wires the main screen's object graph by combining objects from a MainModule with objects
 * exported by an AppComponent, then fills MainActivity's view and presenter fields. The Builder
 * must receive both inputs before build() creates the component, and initialize() then sets up
 * every provider once. View, keyboard observer and presenter are cached per component through
 * DoubleCheck, so repeated injections with the same component reuse them. The AppComponent wrapper
 * providers do no caching and call the parent component on every get().
 */
package com.velmeria.android.screens.main;

import com.velmeria.android.application.builder.AppComponent;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
 /**
  * Cached through DoubleCheck, so the activity field and the presenter's constructor argument
  * receive the same MainView for the life of this component.
  */
 private Provider<MainView> viewProvider;

 private Provider<UserApi> userApiProvider;

 private Provider<TasksApi> tasksApiProvider;

 private Provider<SettingsApi> settingsApiProvider;

 private Provider<UserDataRepository> userDataRepositoryProvider;

 /**
  * Holds a UserService even though the field is named for a repository; its values come from
  * AppComponent.userRepository().
  */
 private Provider<UserService> userRepositoryProvider;

 private Provider<SharedPrefUtil> sharePrefProvider;

 private Provider<RxSchedulers> rxSchedulersProvider;

 private Provider<RxBus> rxBusProvider;

 private Provider<ErrorHandler> errorHandlerProvider;

 private Provider<TedRxKeyboardObserver> keyboardObserverProvider;

 /**
  * Cached, so every inject() on this component hands out one MainPresenter, built on the first
  * call to get().
  */
 private Provider<MainPresenter> presenterProvider;

 /**
  * Reached only through Builder.build(), which has already rejected missing module or parent
  * component.
  */
 private DaggerMainComponent(MainModule mainModuleParam, AppComponent appComponentParam) {
  initialize(mainModuleParam, appComponentParam);
 }

 public static Builder builder() {
  return new Builder();
 }

 @SuppressWarnings("unchecked")
 private void initialize(final MainModule mainModuleParam, final AppComponent appComponentParam) {
  // DoubleCheck.provider runs the wrapped factory on the first get() only and returns that stored
  // result afterwards, even when called from several threads.
  this.viewProvider = DoubleCheck.provider(MainModule_ViewFactory.create(mainModuleParam));
  // These wrappers delegate to the parent on each get(); whether the same instance comes back
  // depends on the AppComponent, not on this class.
  this.userApiProvider = new AppComponentUserApiProvider(appComponentParam);
  this.tasksApiProvider = new AppComponentTasksApiProvider(appComponentParam);
  this.settingsApiProvider = new AppComponentSettingsApiProvider(appComponentParam);
  this.userDataRepositoryProvider = new AppComponentUserDataRepositoryProvider(appComponentParam);
  this.userRepositoryProvider = new AppComponentUserRepositoryProvider(appComponentParam);
  this.sharePrefProvider = new AppComponentSharePrefProvider(appComponentParam);
  this.rxSchedulersProvider = new AppComponentRxSchedulersProvider(appComponentParam);
  this.rxBusProvider = new AppComponentRxBusProvider(appComponentParam);
  this.errorHandlerProvider = new AppComponentErrorHandlerProvider(appComponentParam);
  this.keyboardObserverProvider = DoubleCheck.provider(MainModule_KeyboardObserverFactory.create(mainModuleParam));
  // Must run after every provider above has been assigned, because create() captures the current
  // field values; moving this line earlier would hand the factory null providers and fail on the
  // first get().
  this.presenterProvider = DoubleCheck.provider(MainModule_PresenterFactory.create(mainModuleParam, viewProvider, userApiProvider, tasksApiProvider, settingsApiProvider, userDataRepositoryProvider, userRepositoryProvider, sharePrefProvider, rxSchedulersProvider, rxBusProvider, errorHandlerProvider, keyboardObserverProvider));
 }

 @Override
 public void inject(MainActivity mainActivity) {
  // The instance returned by injectMainActivity is not needed here and is dropped.
  injectMainActivity(mainActivity);
 }

 private MainActivity injectMainActivity(MainActivity instance) {
  // The view is fetched first, and the presenter's factory then calls the same cached
  // viewProvider, so both fields end up pointing at one MainView instance.
  MainActivity_MembersInjector.injectView(instance, viewProvider.get());
  MainActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  return instance;
 }

 public static final class Builder {
  private MainModule mainModule;

  private AppComponent appComponent;

  private Builder() {
  }

  public Builder mainModule(MainModule mainModule) {
   // A null argument throws at once instead of at build(); calling the setter again replaces the
   // earlier module.
   this.mainModule = Preconditions.checkNotNull(mainModule);
   return this;
  }

  public Builder appComponent(AppComponent appComponent) {
   this.appComponent = Preconditions.checkNotNull(appComponent);
   return this;
  }

  public MainComponent build() {
   // Throws if either setter was never called, so a component never exists without both inputs.
   Preconditions.checkBuilderRequirement(mainModule, MainModule.class);
   Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
   return new DaggerMainComponent(mainModule, appComponent);
  }
 }

 /**
  * Adapts one AppComponent accessor to a Provider so the presenter factory can take all
  * dependencies in one form.
  */
 private static class AppComponentUserApiProvider implements Provider<UserApi> {
  private final AppComponent appComponent;

  AppComponentUserApiProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public UserApi get() {
   // A null from the parent component throws a NullPointerException with this message instead of
   // passing null into the presenter.
   return Preconditions.checkNotNull(appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentTasksApiProvider implements Provider<TasksApi> {
  private final AppComponent appComponent;

  AppComponentTasksApiProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public TasksApi get() {
   return Preconditions.checkNotNull(appComponent.tasksApi(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentSettingsApiProvider implements Provider<SettingsApi> {
  private final AppComponent appComponent;

  AppComponentSettingsApiProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public SettingsApi get() {
   return Preconditions.checkNotNull(appComponent.settingsApi(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentUserDataRepositoryProvider implements Provider<UserDataRepository> {
  private final AppComponent appComponent;

  AppComponentUserDataRepositoryProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public UserDataRepository get() {
   return Preconditions.checkNotNull(appComponent.userDataRepository(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentUserRepositoryProvider implements Provider<UserService> {
  private final AppComponent appComponent;

  AppComponentUserRepositoryProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public UserService get() {
   return Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentSharePrefProvider implements Provider<SharedPrefUtil> {
  private final AppComponent appComponent;

  AppComponentSharePrefProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public SharedPrefUtil get() {
   return Preconditions.checkNotNull(appComponent.sharePref(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentRxSchedulersProvider implements Provider<RxSchedulers> {
  private final AppComponent appComponent;

  AppComponentRxSchedulersProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public RxSchedulers get() {
   return Preconditions.checkNotNull(appComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
  }
 }

 private static class AppComponentRxBusProvider implements Provider<RxBus> {
  private final AppComponent appComponent;

  AppComponentRxBusProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public RxBus get() {
   return Preconditions.checkNotNull(appComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
  }
 }

 /**
  * The last of the wrappers; like the others it holds only the parent component and asks it anew
  * on each get().
  */
 private static class AppComponentErrorHandlerProvider implements Provider<ErrorHandler> {
  private final AppComponent appComponent;

  AppComponentErrorHandlerProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }


  @Override
  public ErrorHandler get() {
   return Preconditions.checkNotNull(appComponent.errorHandler(), "Cannot return null from a non-@Nullable component method");
  }
 }
}
