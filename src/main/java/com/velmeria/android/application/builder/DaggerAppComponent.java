/*
 * Builds the app's object graph from ten modules and hands out its parts through the AppComponent
 * accessors. The Builder collects the modules, requires AppModule and creates the rest with
 * no-argument constructors; the constructor then runs initialize(), which wraps each module
 * factory in DoubleCheck and links it to the providers it needs. Nothing is created until an
 * accessor is first called. That call builds the requested object and any dependency not yet
 * built, and each is kept for the life of this component. Two HTTP stacks coexist: an
 * authorization client, Retrofit and UserApi, and a main client, Retrofit and the API services
 * built on it.
 */
package com.velmeria.android.application.builder;

import android.content.Context;

import com.google.gson.Gson;
import com.velmeria.android.data.api.BusinessApi;
import com.velmeria.android.data.api.GoalSettingsApi;
import com.velmeria.android.data.api.GoalsApi;
import com.velmeria.android.data.api.SettingsApi;
import com.velmeria.android.data.api.TasksApi;
import com.velmeria.android.data.api.UserApi;
import com.velmeria.android.data.api.exception.ErrorHandler;
import com.velmeria.android.data.api.interceptor.ExpiredAuthInterceptor;
import com.velmeria.android.data.api.interceptor.TokenInterceptor;
import com.velmeria.android.data.database.AppDatabase;
import com.velmeria.android.data.database.repository.UpdatedTasksRepository;
import com.velmeria.android.data.database.repository.UserDataRepository;
import com.velmeria.android.data.database.services.UserService;
import com.velmeria.android.data.domain.notificationHandlers.NotificationOpenedHandler;
import com.velmeria.android.data.domain.notificationHandlers.NotificationReceivedHandler;
import com.velmeria.android.utils.FirebaseAnalyticsUtil;
import com.velmeria.android.utils.SharedPrefUtil;
import com.velmeria.android.utils.rx.RxBus;
import com.velmeria.android.utils.rx.RxSchedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: the database, shared preferences, the cache, the main client, settingsApi
   * and both notification handlers all get the Context through it.
   */
  private Provider<Context> contextProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<SharedPrefUtil> provideSharePrefProvider;

  /**
   * Yields the UserService, built from shared preferences rather than the database;
   * userRepository() returns it.
   */
  private Provider<UserService> userRepositoryProvider;

  private Provider<UserDataRepository> userDataRepositoryProvider;

  private Provider<UpdatedTasksRepository> updatedTasksRepositoryProvider;

  private Provider<Gson> gsonProvider;

  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private Provider<TokenInterceptor> tokenInterceptorProvider;

  private Provider<String> cacheDirProvider;

  private Provider<Integer> cacheSizeProvider;

  /**
   * A single Cache instance, shared by the authorization client and the main client.
   */
  private Provider<Cache> cacheProvider;

  private Provider<RxSchedulers> provideRxSchedulersProvider;

  private Provider<RxBus> provideRxBusProvider;

  /**
   * The authorization client, given only the logging interceptor and the cache.
   */
  private Provider<OkHttpClient> okHttpClientAuthProvider;

  private Provider<Retrofit> provideRetrofitAuthProvider;

  /**
   * UserApi on the authorization Retrofit; only the expired-auth interceptor uses it.
   */
  private Provider<UserApi> userApiAuthProvider;

  private Provider<ExpiredAuthInterceptor> expiredInterceptorProvider;

  /**
   * The main client, given the logging, token and expired-auth interceptors, the cache and the
   * Context.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<TasksApi> tasksApiProvider;

  /**
   * UserApi on the main Retrofit, returned by userApi().
   */
  private Provider<UserApi> userApiProvider;

  private Provider<GoalsApi> goalsApiProvider;

  private Provider<SettingsApi> settingsApiProvider;

  private Provider<GoalSettingsApi> goalsSettingsApiProvider;

  private Provider<BusinessApi> businessApiProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<NotificationOpenedHandler> provideNotificationOpenedHandlerProvider;

  private Provider<NotificationReceivedHandler> provideNotificationReceivedHandlerProvider;

  private Provider<FirebaseAnalyticsUtil> analyticsProvider;

  /**
   * Private, so a component comes only from Builder.build(), which has already filled every module
   * parameter.
   */
  private DaggerAppComponent(AppModule appModuleParam, DatabaseServiceModule databaseServiceModuleParam, RxModule rxModuleParam, RestServiceModule restServiceModuleParam, GsonModule gsonModuleParam, NetworkModule networkModuleParam, SharedPrefModule sharedPrefModuleParam, NotificationHandlerModule notificationHandlerModuleParam, AuthorizationModule authorizationModuleParam, FirebaseAnalyticsUtilModule firebaseAnalyticsUtilModuleParam) {
    initialize(appModuleParam, databaseServiceModuleParam, rxModuleParam, restServiceModuleParam, gsonModuleParam, networkModuleParam, sharedPrefModuleParam, notificationHandlerModuleParam, authorizationModuleParam, firebaseAnalyticsUtilModuleParam);
  }

  /**
   * Set AppModule at least, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each line reads provider fields assigned above it, so the order follows the dependencies.
   * Moving a line above one it uses passes a null provider into the factory, and the first get()
   * through it throws NullPointerException. For example, expiredInterceptorProvider needs
   * userApiAuthProvider, which needs provideRetrofitAuthProvider and okHttpClientAuthProvider to
   * be assigned before it.
   */
  private void initialize(AppModule appModuleParam, DatabaseServiceModule databaseServiceModuleParam, RxModule rxModuleParam, RestServiceModule restServiceModuleParam, GsonModule gsonModuleParam, NetworkModule networkModuleParam, SharedPrefModule sharedPrefModuleParam, NotificationHandlerModule notificationHandlerModuleParam, AuthorizationModule authorizationModuleParam, FirebaseAnalyticsUtilModule firebaseAnalyticsUtilModuleParam) {
    // DoubleCheck.provider memoizes: the first get() calls the factory under a lock, and every
    // later get() returns that same object.
    this.contextProvider = DoubleCheck.provider(AppModule_ContextFactory.create(appModuleParam));
    // The database is built from the Context and shared by the user data and updated tasks
    // repositories below.
    this.appDatabaseProvider = DoubleCheck.provider(DatabaseServiceModule_AppDatabaseFactory.create(databaseServiceModuleParam, contextProvider));
    this.provideSharePrefProvider = DoubleCheck.provider(SharedPrefModule_ProvideSharePrefFactory.create(sharedPrefModuleParam, contextProvider));
    this.userRepositoryProvider = DoubleCheck.provider(DatabaseServiceModule_UserRepositoryFactory.create(databaseServiceModuleParam, provideSharePrefProvider));
    this.userDataRepositoryProvider = DoubleCheck.provider(DatabaseServiceModule_UserDataRepositoryFactory.create(databaseServiceModuleParam, appDatabaseProvider));
    this.updatedTasksRepositoryProvider = DoubleCheck.provider(DatabaseServiceModule_UpdatedTasksRepositoryFactory.create(databaseServiceModuleParam, appDatabaseProvider));
    // The same Gson goes to both Retrofits.
    this.gsonProvider = DoubleCheck.provider(GsonModule_GsonFactory.create(gsonModuleParam));
    this.httpLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_HttpLoggingInterceptorFactory.create(networkModuleParam));
    // The token interceptor is built with shared preferences, which in turn need the Context.
    this.tokenInterceptorProvider = DoubleCheck.provider(NetworkModule_TokenInterceptorFactory.create(networkModuleParam, provideSharePrefProvider));
    this.cacheDirProvider = DoubleCheck.provider(NetworkModule_CacheDirFactory.create(networkModuleParam));
    this.cacheSizeProvider = DoubleCheck.provider(NetworkModule_CacheSizeFactory.create(networkModuleParam));
    // The cache takes its directory and size from their own providers, plus the Context.
    this.cacheProvider = DoubleCheck.provider(NetworkModule_CacheFactory.create(networkModuleParam, contextProvider, cacheDirProvider, cacheSizeProvider));
    // The schedulers go to both Retrofit factories, and rxSchedulers() returns the same object.
    this.provideRxSchedulersProvider = DoubleCheck.provider(RxModule_ProvideRxSchedulersFactory.create(rxModuleParam));
    this.provideRxBusProvider = DoubleCheck.provider(RxModule_ProvideRxBusFactory.create(rxModuleParam));
    // The authorization client gets no token or expired-auth interceptor, which keeps the graph
    // acyclic: the main client needs the expired-auth interceptor, which needs the authorization
    // UserApi, Retrofit and client, and nothing on that path leads back to the main client.
    this.okHttpClientAuthProvider = DoubleCheck.provider(AuthorizationModule_OkHttpClientAuthFactory.create(authorizationModuleParam, httpLoggingInterceptorProvider, cacheProvider));
    this.provideRetrofitAuthProvider = DoubleCheck.provider(AuthorizationModule_ProvideRetrofitAuthFactory.create(authorizationModuleParam, gsonProvider, okHttpClientAuthProvider, provideRxSchedulersProvider));
    this.userApiAuthProvider = DoubleCheck.provider(AuthorizationModule_UserApiAuthFactory.create(authorizationModuleParam, provideRetrofitAuthProvider));
    // The expired-auth interceptor takes shared preferences, the user data repository, the
    // UserService and the authorization UserApi, and all of them are built on its first get().
    this.expiredInterceptorProvider = DoubleCheck.provider(NetworkModule_ExpiredInterceptorFactory.create(networkModuleParam, provideSharePrefProvider, userDataRepositoryProvider, userRepositoryProvider, userApiAuthProvider));
    this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_OkHttpClientFactory.create(networkModuleParam, httpLoggingInterceptorProvider, tokenInterceptorProvider, expiredInterceptorProvider, cacheProvider, contextProvider));
    // The main Retrofit uses the same Gson and schedulers as the authorization one, but the main
    // client.
    this.provideRetrofitProvider = DoubleCheck.provider(RestServiceModule_ProvideRetrofitFactory.create(restServiceModuleParam, gsonProvider, okHttpClientProvider, provideRxSchedulersProvider));
    // Every API service below except settingsApi is created from the main Retrofit alone;
    // settingsApi also takes the Context.
    this.tasksApiProvider = DoubleCheck.provider(RestServiceModule_TasksApiFactory.create(restServiceModuleParam, provideRetrofitProvider));
    this.userApiProvider = DoubleCheck.provider(RestServiceModule_UserApiFactory.create(restServiceModuleParam, provideRetrofitProvider));
    this.goalsApiProvider = DoubleCheck.provider(RestServiceModule_GoalsApiFactory.create(restServiceModuleParam, provideRetrofitProvider));
    this.settingsApiProvider = DoubleCheck.provider(RestServiceModule_SettingsApiFactory.create(restServiceModuleParam, contextProvider, provideRetrofitProvider));
    this.goalsSettingsApiProvider = DoubleCheck.provider(RestServiceModule_GoalsSettingsApiFactory.create(restServiceModuleParam, provideRetrofitProvider));
    this.businessApiProvider = DoubleCheck.provider(RestServiceModule_BusinessApiFactory.create(restServiceModuleParam, provideRetrofitProvider));
    // The error handler and both notification handlers below receive the same RxBus instance.
    this.errorHandlerProvider = DoubleCheck.provider(NetworkModule_ErrorHandlerFactory.create(networkModuleParam, provideRxBusProvider));
    this.provideNotificationOpenedHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationOpenedHandlerFactory.create(notificationHandlerModuleParam, contextProvider, provideRxBusProvider));
    this.provideNotificationReceivedHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationReceivedHandlerFactory.create(notificationHandlerModuleParam, contextProvider, provideRxBusProvider));
    // Analytics needs only its module and no other provider.
    this.analyticsProvider = DoubleCheck.provider(FirebaseAnalyticsUtilModule_AnalyticsFactory.create(firebaseAnalyticsUtilModuleParam));
  }

  @Override
  public Context context() {
    return contextProvider.get();
  }

  @Override
  public AppDatabase appDatabase() {
    return appDatabaseProvider.get();
  }

  @Override
  public Retrofit retrofit() {
    // The main Retrofit; the authorization Retrofit has no accessor.
    return provideRetrofitProvider.get();
  }

  @Override
  public TasksApi tasksApi() {
    // Example of a first call: tasksApi() builds the main Retrofit, which builds Gson, the main
    // client and the schedulers. The main client in turn builds the logging and token
    // interceptors, shared preferences, the Context, the cache, and the expired-auth interceptor
    // together with the whole authorization stack and the database. A second tasksApi() returns
    // the same TasksApi with no further work.
    return tasksApiProvider.get();
  }

  @Override
  public UserApi userApi() {
    // The UserApi on the main Retrofit, not the one the expired-auth interceptor uses.
    return userApiProvider.get();
  }

  @Override
  public GoalsApi goalsApi() {
    return goalsApiProvider.get();
  }

  @Override
  public SettingsApi settingsApi() {
    return settingsApiProvider.get();
  }

  @Override
  public GoalSettingsApi goalsSettingsApi() {
    return goalsSettingsApiProvider.get();
  }

  @Override
  public BusinessApi businessApi() {
    return businessApiProvider.get();
  }

  @Override
  public UserDataRepository userDataRepository() {
    return userDataRepositoryProvider.get();
  }

  @Override
  public UserService userRepository() {
    return userRepositoryProvider.get();
  }

  @Override
  public UpdatedTasksRepository updatedTasksRepository() {
    return updatedTasksRepositoryProvider.get();
  }

  /**
   * The same instance that was given to the error handler and the notification handlers.
   */
  @Override
  public RxBus rxBus() {
    return provideRxBusProvider.get();
  }

  @Override
  public RxSchedulers rxSchedulers() {
    return provideRxSchedulersProvider.get();
  }

  @Override
  public ErrorHandler errorHandler() {
    return errorHandlerProvider.get();
  }

  @Override
  public NotificationOpenedHandler notificationOpened() {
    return provideNotificationOpenedHandlerProvider.get();
  }

  @Override
  public NotificationReceivedHandler notificationReceived() {
    return provideNotificationReceivedHandlerProvider.get();
  }

  @Override
  public SharedPrefUtil sharePref() {
    return provideSharePrefProvider.get();
  }

  @Override
  public FirebaseAnalyticsUtil firebaseAnalytisUtil() {
    return analyticsProvider.get();
  }

  /**
   * Each module field stays null until its setter or build() fills it.
   */
  public static final class Builder {
    private AppModule appModule;

    private DatabaseServiceModule databaseServiceModule;

    private RxModule rxModule;

    private RestServiceModule restServiceModule;

    private GsonModule gsonModule;

    private NetworkModule networkModule;

    private SharedPrefModule sharedPrefModule;

    private NotificationHandlerModule notificationHandlerModule;

    private AuthorizationModule authorizationModule;

    private FirebaseAnalyticsUtilModule firebaseAnalyticsUtilModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // Setters reject null at once with NullPointerException; calling a setter again replaces the
      // module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder databaseServiceModule(DatabaseServiceModule databaseServiceModule) {
      this.databaseServiceModule = Preconditions.checkNotNull(databaseServiceModule);
      return this;
    }

    public Builder rxModule(RxModule rxModule) {
      this.rxModule = Preconditions.checkNotNull(rxModule);
      return this;
    }

    public Builder restServiceModule(RestServiceModule restServiceModule) {
      this.restServiceModule = Preconditions.checkNotNull(restServiceModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder sharedPrefModule(SharedPrefModule sharedPrefModule) {
      this.sharedPrefModule = Preconditions.checkNotNull(sharedPrefModule);
      return this;
    }

    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder authorizationModule(AuthorizationModule authorizationModule) {
      this.authorizationModule = Preconditions.checkNotNull(authorizationModule);
      return this;
    }

    public Builder firebaseAnalyticsUtilModule(FirebaseAnalyticsUtilModule firebaseAnalyticsUtilModule) {
      this.firebaseAnalyticsUtilModule = Preconditions.checkNotNull(firebaseAnalyticsUtilModule);
      return this;
    }

    /**
     * AppModule has no default, and build() throws IllegalStateException without it. The other
     * nine modules are created when missing and stored back into the builder, so a second build()
     * reuses those module instances but returns a new component with its own DoubleCheck
     * singletons.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (databaseServiceModule == null) {
        this.databaseServiceModule = new DatabaseServiceModule();
      }
      if (rxModule == null) {
        this.rxModule = new RxModule();
      }
      if (restServiceModule == null) {
        this.restServiceModule = new RestServiceModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (sharedPrefModule == null) {
        this.sharedPrefModule = new SharedPrefModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (authorizationModule == null) {
        this.authorizationModule = new AuthorizationModule();
      }
      if (firebaseAnalyticsUtilModule == null) {
        this.firebaseAnalyticsUtilModule = new FirebaseAnalyticsUtilModule();
      }
      // Every module argument is non-null at this point.
      return new DaggerAppComponent(appModule, databaseServiceModule, rxModule, restServiceModule, gsonModule, networkModule, sharedPrefModule, notificationHandlerModule, authorizationModule, firebaseAnalyticsUtilModule);
    }
  }
}
