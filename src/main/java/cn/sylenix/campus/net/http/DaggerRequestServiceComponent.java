/*
 * Wires the object graph that produces the Retrofit service interfaces exposed by
 * RequestServiceComponent. The builder collects module instances and fills any left unset with
 * defaults. The constructor then hands them to initialize, which chains providers from Gson, the
 * event bus, the executor and the model objects up to one shared RestAdapter, and then to one
 * provider per service. Nearly every provider is wrapped in ScopedProvider, so each object is
 * built lazily on first request and then reused for the life of this component instance. The
 * public accessors only call get on the matching provider.
 */
package cn.sylenix.campus.net.http;

import android.content.Context;

import cn.sylenix.campus.ApplicationModule;
import cn.sylenix.campus.ApplicationModule_ProvideApplicationContextFactory;
import cn.sylenix.campus.event.bus.EventBusModule;
import cn.sylenix.campus.event.bus.EventBusModule_ProvideEventBusFactory;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.AccountModel_Factory;
import cn.sylenix.campus.model.AccountModel_MembersInjector;
import cn.sylenix.campus.model.BaseModel;
import cn.sylenix.campus.model.BaseModel_MembersInjector;
import cn.sylenix.campus.model.DBModule;
import cn.sylenix.campus.model.ModelWithDB;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.SyncModel_Factory;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.model.UserModel_Factory;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.multithread.ExecutorManager_Factory;
import cn.sylenix.campus.net.GsonConverterModule;
import cn.sylenix.campus.net.GsonConverterModule_NormalGsonConverterFactory;
import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.net.GsonModule_ProvideGsonFactory;
import cn.sylenix.campus.net.http.services.AccountService;
import cn.sylenix.campus.net.http.services.CampusService;
import cn.sylenix.campus.net.http.services.FeedService;
import cn.sylenix.campus.net.http.services.FriendService;
import cn.sylenix.campus.net.http.services.NoticeService;
import cn.sylenix.campus.net.http.services.SearchService;
import cn.sylenix.campus.net.http.services.SyncService;
import cn.sylenix.campus.net.http.services.UpdateService;
import cn.sylenix.campus.net.http.services.VerifyService;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Each field holds a provider or members injector that later steps of initialize capture, so all
 * are set once there and never reassigned.
 */
public final class DaggerRequestServiceComponent implements RequestServiceComponent {
  private Provider<Gson> gsonProvider;
  private Provider<GsonConverter> gsonConverterProvider;
  private Provider<ExecutorManager> executorManagerProvider;
  private Provider<EventBus> eventBusProvider;
  private MembersInjector<BaseModel> baseModelMembersInjector;
  private MembersInjector<ModelWithDB> modelWithDBMembersInjector;
  private Provider<Context> contextProvider;
  private MembersInjector<UserModel> userModelMembersInjector;
  private Provider<UserModel> userModelProvider;
  private MembersInjector<AccountModel> accountModelMembersInjector;
  private Provider<AccountModel> accountModelProvider;
  private MembersInjector<SyncModel> syncModelMembersInjector;
  private Provider<SyncModel> syncModelProvider;
  private MembersInjector<HeaderInterceptor> headerInterceptorMembersInjector;
  private Provider<HeaderInterceptor> headerInterceptorProvider;
  private Provider<RestAdapter> restAdapterProvider;
  private Provider<CampusService> campusServiceProvider;
  private Provider<FeedService> feedServiceProvider;
  private Provider<FriendService> friendServiceProvider;
  private Provider<NoticeService> noticeServiceProvider;
  private Provider<SearchService> searchServiceProvider;
  private Provider<SyncService> syncServiceProvider;
  private Provider<UpdateService> updateServiceProvider;
  private Provider<AccountService> accountServiceProvider;
  private Provider<VerifyService> verifyServiceProvider;

  /**
   * Only Builder.build calls this, after every module field has been given a non-null value.
   */
  private DaggerRequestServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so every module is a fresh default instance.
   */
  public static RequestServiceComponent create() {
    return builder().build();
  }

  /**
   * Order matters here: each provider is passed by value into the factories created after it, so a
   * provider used as an argument must already be assigned. Moving gsonConverterProvider above
   * gsonProvider, for example, would pass null, which fails the factory's assert or fails later on
   * first get. Nothing is constructed in this method; objects are created only when a service
   * accessor first calls get down the chain.
   */
  private void initialize(final Builder builder) {
    this.gsonProvider = ScopedProvider.create(GsonModule_ProvideGsonFactory.create(builder.gsonModule)); 
    this.gsonConverterProvider = ScopedProvider.create(GsonConverterModule_NormalGsonConverterFactory.create(builder.gsonConverterModule, gsonProvider));
    this.executorManagerProvider = ScopedProvider.create(ExecutorManager_Factory.create());
    this.eventBusProvider = ScopedProvider.create(EventBusModule_ProvideEventBusFactory.create(builder.eventBusModule));
    // The BaseModel injector sets the executor manager and event bus on a model; the model
    // injectors below reuse it.
    this.baseModelMembersInjector = BaseModel_MembersInjector.create(executorManagerProvider, eventBusProvider);
    // ModelWithDB gets no injector of its own, so injecting it sets exactly what the BaseModel
    // injector sets.
    this.modelWithDBMembersInjector = MembersInjectors.delegatingTo(baseModelMembersInjector);
    this.contextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    this.userModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    // UserModel and SyncModel receive only the BaseModel members, while AccountModel also gets the
    // application context and the shared UserModel.
    this.userModelProvider = ScopedProvider.create(UserModel_Factory.create(userModelMembersInjector)); 
    this.accountModelMembersInjector = AccountModel_MembersInjector.create(modelWithDBMembersInjector, contextProvider, userModelProvider);
    this.accountModelProvider = ScopedProvider.create(AccountModel_Factory.create(accountModelMembersInjector)); 
    this.syncModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    this.syncModelProvider = ScopedProvider.create(SyncModel_Factory.create(syncModelMembersInjector)); 
    // The interceptor's fields come from the scoped account and sync providers, so it sees the
    // same AccountModel and SyncModel instances as the rest of the graph.
    this.headerInterceptorMembersInjector = HeaderInterceptor_MembersInjector.create(accountModelProvider, syncModelProvider);
    this.headerInterceptorProvider = ScopedProvider.create(HeaderInterceptor_Factory.create(headerInterceptorMembersInjector));
    // The error handler factory is not scoped and yields a new handler on each call, but the
    // adapter itself is scoped, so it asks only once. All nine service providers below share this
    // one adapter, and with it the same converter, interceptor and error handler.
    this.restAdapterProvider = ScopedProvider.create(RestModule_RestAdapterFactory.create(builder.restModule, HttpErrorHandler_Factory.create(), gsonConverterProvider, headerInterceptorProvider)); 
    // Example: the first campusService() call runs this factory, which asks restAdapterProvider
    // for the adapter. That in turn builds the Gson converter, the header interceptor and its
    // account and sync models. A second call returns the cached service without touching the
    // adapter.
    this.campusServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideCampusServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.feedServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideFeedServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.friendServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideFriendServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.noticeServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideNoticeServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.searchServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideSearchServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.syncServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideSyncServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.updateServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideUpdateServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.accountServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideAccountServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
    this.verifyServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideVerifyServiceFactory.create(builder.requestServiceModule, restAdapterProvider)); 
  }

  @Override
  public CampusService campusService() {
    // Returns the same instance on every call to this component; it is created on the first call.
    return campusServiceProvider.get();
  }

  @Override
  public FeedService feedService() {
    return feedServiceProvider.get();
  }

  @Override
  public FriendService friendService() {
    return friendServiceProvider.get();
  }

  @Override
  public NoticeService noticeService() {
    return noticeServiceProvider.get();
  }

  @Override
  public SearchService searchService() {
    return searchServiceProvider.get();
  }

  @Override
  public SyncService syncService() {
    return syncServiceProvider.get();
  }

  @Override
  public UpdateService updateService() {
    return updateServiceProvider.get();
  }

  @Override
  public AccountService accountService() {
    return accountServiceProvider.get();
  }

  @Override
  public VerifyService verifyService() {
    return verifyServiceProvider.get();
  }

  /**
   * Holds optional module overrides. Each setter rejects null with a NullPointerException naming
   * the module and returns the builder for chaining.
   */
  public static final class Builder {
    private RequestServiceModule requestServiceModule;
    private EventBusModule eventBusModule;
    private DBModule dbModule;
    private RestModule restModule;
    private ApplicationModule applicationModule;
    private GsonConverterModule gsonConverterModule;
    private GsonModule gsonModule;
  
    private Builder() {}
  
    /**
     * Any module not set is replaced with a new default instance, so the constructor never sees a
     * null module. Calling build twice gives two independent components with separate cached
     * objects but the same module instances.
     */
    public RequestServiceComponent build() {
      if (requestServiceModule == null) {
        this.requestServiceModule = new RequestServiceModule();
      }
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (dbModule == null) {
        this.dbModule = new DBModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (gsonConverterModule == null) {
        this.gsonConverterModule = new GsonConverterModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      return new DaggerRequestServiceComponent(this);
    }
  
    public Builder setRequestServiceModule(RequestServiceModule requestServiceModule) {
      if (requestServiceModule == null) {
        throw new NullPointerException("requestServiceModule");
      }
      this.requestServiceModule = requestServiceModule;
      return this;
    }
  
    public Builder setEventBusModule(EventBusModule eventBusModule) {
      if (eventBusModule == null) {
        throw new NullPointerException("eventBusModule");
      }
      this.eventBusModule = eventBusModule;
      return this;
    }
  
    public Builder setDBModule(DBModule dbModule) {
      if (dbModule == null) {
        throw new NullPointerException("dBModule");
      }
      this.dbModule = dbModule;
      return this;
    }
  
    public Builder setRestModule(RestModule restModule) {
      if (restModule == null) {
        throw new NullPointerException("restModule");
      }
      this.restModule = restModule;
      return this;
    }
  
    public Builder setApplicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    public Builder setGsonConverterModule(GsonConverterModule gsonConverterModule) {
      if (gsonConverterModule == null) {
        throw new NullPointerException("gsonConverterModule");
      }
      this.gsonConverterModule = gsonConverterModule;
      return this;
    }
  
    public Builder setGsonModule(GsonModule gsonModule) {
      if (gsonModule == null) {
        throw new NullPointerException("gsonModule");
      }
      this.gsonModule = gsonModule;
      return this;
    }
  }
}
