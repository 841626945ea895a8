/*
 * Assembles the application's shared object graph and hands out its actions, models, services and
 * utilities through the ApplicationComponent getters. The Builder collects nine module instances
 * and creates a default for any that were not supplied. The private constructor passes them to
 * initialize, which wires every provider and members injector once, each one after the providers
 * it depends on. Most providers are wrapped in ScopedProvider, so each such object is built lazily
 * on its first get() and then shared by every later caller and by every object that depends on it,
 * for the life of this component. Each getter only calls get() on one provider, so asking for an
 * action pulls in the models, services, REST adapters and shared singletons it needs on demand.
 */
package cn.sylenix.campus;

import android.content.Context;

import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.AccountAction_Factory;
import cn.sylenix.campus.action.AccountAction_MembersInjector;
import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.action.Action_MembersInjector;
import cn.sylenix.campus.action.CampusAction;
import cn.sylenix.campus.action.CampusAction_Factory;
import cn.sylenix.campus.action.CampusAction_MembersInjector;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.action.CommentAction_Factory;
import cn.sylenix.campus.action.CommentAction_MembersInjector;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.action.FeedAction_Factory;
import cn.sylenix.campus.action.FeedAction_MembersInjector;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.action.IMAction_Factory;
import cn.sylenix.campus.action.IMAction_MembersInjector;
import cn.sylenix.campus.action.LocationAction;
import cn.sylenix.campus.action.LocationAction_Factory;
import cn.sylenix.campus.action.NoticeAction;
import cn.sylenix.campus.action.NoticeAction_Factory;
import cn.sylenix.campus.action.NoticeAction_MembersInjector;
import cn.sylenix.campus.action.SearchAction;
import cn.sylenix.campus.action.SearchAction_Factory;
import cn.sylenix.campus.action.SearchAction_MembersInjector;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.action.SendPostAction_Factory;
import cn.sylenix.campus.action.SendPostAction_MembersInjector;
import cn.sylenix.campus.action.SyncAction;
import cn.sylenix.campus.action.SyncAction_Factory;
import cn.sylenix.campus.action.SyncAction_MembersInjector;
import cn.sylenix.campus.action.UpdateAction;
import cn.sylenix.campus.action.UpdateAction_Factory;
import cn.sylenix.campus.action.UpdateAction_MembersInjector;
import cn.sylenix.campus.action.UpyunAction;
import cn.sylenix.campus.action.UpyunAction_Factory;
import cn.sylenix.campus.action.UpyunAction_MembersInjector;
import cn.sylenix.campus.action.VerifyAction;
import cn.sylenix.campus.action.VerifyAction_Factory;
import cn.sylenix.campus.action.VerifyAction_MembersInjector;
import cn.sylenix.campus.action.link.LinkAction;
import cn.sylenix.campus.action.link.LinkAction_Factory;
import cn.sylenix.campus.action.link.LinkAction_MembersInjector;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.db.ImageLocalPref_Factory;
import cn.sylenix.campus.event.bus.EventBusModule;
import cn.sylenix.campus.event.bus.EventBusModule_ProvideEventBusFactory;
import cn.sylenix.campus.event.bus.EventBusModule_ProvidesAsyncExecutorFactory;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.AccountModel_Factory;
import cn.sylenix.campus.model.AccountModel_MembersInjector;
import cn.sylenix.campus.model.BaseModel;
import cn.sylenix.campus.model.BaseModel_MembersInjector;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.CommentModel_Factory;
import cn.sylenix.campus.model.ContactModel;
import cn.sylenix.campus.model.ContactModel_Factory;
import cn.sylenix.campus.model.ContactModel_MembersInjector;
import cn.sylenix.campus.model.DBModule;
import cn.sylenix.campus.model.DBModule_ProvideDBFactory;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.FeedModel_Factory;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.IMModel_Factory;
import cn.sylenix.campus.model.IMModel_MembersInjector;
import cn.sylenix.campus.model.LinkModel;
import cn.sylenix.campus.model.LinkModel_Factory;
import cn.sylenix.campus.model.ModelWithDB;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.NoticeModel_Factory;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.model.RegisterModel_Factory;
import cn.sylenix.campus.model.RegisterModel_MembersInjector;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.SyncModel_Factory;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.model.UserModel_Factory;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.multithread.ExecutorManager_Factory;
import cn.sylenix.campus.net.ConnectivityReceiver;
import cn.sylenix.campus.net.ConnectivityReceiver_Factory;
import cn.sylenix.campus.net.GsonConverterModule;
import cn.sylenix.campus.net.GsonConverterModule_NormalGsonConverterFactory;
import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.net.GsonModule_ProvideGson4DBFactory;
import cn.sylenix.campus.net.GsonModule_ProvideGsonFactory;
import cn.sylenix.campus.net.http.HeaderInterceptor;
import cn.sylenix.campus.net.http.HeaderInterceptor_Factory;
import cn.sylenix.campus.net.http.HeaderInterceptor_MembersInjector;
import cn.sylenix.campus.net.http.HttpErrorHandler_Factory;
import cn.sylenix.campus.net.http.RequestServiceModule;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideAccountServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideCampusServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideFeedServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideFriendServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideHttpsServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideNoticeServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideSearchServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideSyncServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideUpdateServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideUpyunServiceFactory;
import cn.sylenix.campus.net.http.RequestServiceModule_ProvideVerifyServiceFactory;
import cn.sylenix.campus.net.http.RestModule;
import cn.sylenix.campus.net.http.RestModule_HttpsRestAdapterFactory;
import cn.sylenix.campus.net.http.RestModule_RestAdapterFactory;
import cn.sylenix.campus.net.http.services.AccountService;
import cn.sylenix.campus.net.http.services.CampusService;
import cn.sylenix.campus.net.http.services.FeedService;
import cn.sylenix.campus.net.http.services.FriendService;
import cn.sylenix.campus.net.http.services.HttpsService;
import cn.sylenix.campus.net.http.services.NoticeService;
import cn.sylenix.campus.net.http.services.SearchService;
import cn.sylenix.campus.net.http.services.SyncService;
import cn.sylenix.campus.net.http.services.UpdateService;
import cn.sylenix.campus.net.http.services.VerifyService;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.net.im.Poster_Factory;
import cn.sylenix.campus.net.im.Poster_MembersInjector;
import cn.sylenix.campus.net.im.Receiver;
import cn.sylenix.campus.net.im.Receiver_Factory;
import cn.sylenix.campus.net.im.Receiver_MembersInjector;
import cn.sylenix.campus.net.im.SendingMessagePool;
import cn.sylenix.campus.net.im.SendingMessagePool_Factory;
import cn.sylenix.campus.net.im.SendingMessagePool_MembersInjector;
import cn.sylenix.campus.net.upyun.UploadService;
import cn.sylenix.campus.net.upyun.UpyunModule;
import cn.sylenix.campus.net.upyun.UpyunModule_GetUpyunAdapterFactory;
import cn.sylenix.campus.net.upyun.UpyunModule_ProvideUpyunServiceFactory;
import cn.sylenix.campus.net.upyun.UpyunParamService;
import cn.sylenix.campus.push.PushAction;
import cn.sylenix.campus.push.PushAction_Factory;
import cn.sylenix.campus.push.PushAction_MembersInjector;
import cn.sylenix.campus.push.PushPref;
import cn.sylenix.campus.push.PushPref_Factory;
import cn.sylenix.campus.stat.StatAction;
import cn.sylenix.campus.stat.StatAction_Factory;
import cn.sylenix.campus.stat.StatRepository;
import cn.sylenix.campus.stat.StatRepository_Factory;
import cn.sylenix.campus.ui.module.register.multistep.SchoolInfoAction;
import cn.sylenix.campus.ui.module.register.multistep.SchoolInfoAction_Factory;
import cn.sylenix.campus.ui.module.register.multistep.SchoolInfoAction_MembersInjector;
import cn.sylenix.campus.ui.utils.PicassoModule;
import cn.sylenix.campus.ui.utils.PicassoModule_ProvidePicassoFactory;
import cn.sylenix.campus.ui.widget.PhoneStatePref;
import cn.sylenix.campus.ui.widget.PhoneStatePref_Factory;

import com.google.gson.Gson;
import com.snappydb.DB;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds one provider or members-injector field per binding. Only initialize assigns these fields,
 * each exactly once, so they behave as final once construction returns.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<PushAction> pushActionProvider;
  private MembersInjector<VerifyAction> verifyActionMembersInjector;
  private Provider<VerifyAction> verifyActionProvider;
  private MembersInjector<LocationAction> locationActionMembersInjector;
  private Provider<LocationAction> locationActionProvider;
  private Provider<FeedService> provideFeedServiceProvider;
  private MembersInjector<FeedModel> feedModelMembersInjector;
  private Provider<FeedModel> feedModelProvider;
  private MembersInjector<CommentModel> commentModelMembersInjector;
  private Provider<CommentModel> commentModelProvider;
  private MembersInjector<FeedAction> feedActionMembersInjector;
  private Provider<FeedAction> feedActionProvider;
  private MembersInjector<SendPostAction> sendPostActionMembersInjector;
  private Provider<SendPostAction> sendPostActionProvider;
  private Provider<AccountService> provideAccountServiceProvider;
  private Provider<FriendService> provideFriendServiceProvider;
  private MembersInjector<NoticeModel> noticeModelMembersInjector;
  private Provider<NoticeModel> noticeModelProvider;
  private MembersInjector<AccountAction> accountActionMembersInjector;
  private Provider<AccountAction> accountActionProvider;
  private Provider<UpyunParamService> provideUpyunServiceProvider;
  /**
   * The third RestAdapter binding, beside the plain and HTTPS ones; it comes from UpyunModule and
   * is not wrapped in ScopedProvider.
   */
  private Provider<RestAdapter> upyunRestAdapterProvider;
  private Provider<UploadService> uploadServiceProvider;
  private MembersInjector<UpyunAction> upyunActionMembersInjector;
  private Provider<UpyunAction> upyunActionProvider;
  private MembersInjector<CommentAction> commentActionMembersInjector;
  private Provider<ConnectivityReceiver> connectivityReceiverProvider;
  private Provider<ImageLocalPref> imageLocalPrefProvider;
  private Provider<PhoneStatePref> phoneStatePrefProvider;
  private Provider<AsyncExecutor> providesAsyncExecutorProvider;
  private Provider<StatRepository> statRepositoryProvider;
  private MembersInjector<StatAction> statActionMembersInjector;
  private Provider<StatAction> statActionProvider;
  private MembersInjector<RegisterModel> registerModelMembersInjector;
  private Provider<RegisterModel> registerModelProvider;
  private MembersInjector<Receiver> receiverMembersInjector;
  private Provider<Receiver> receiverProvider;
  private MembersInjector<SchoolInfoAction> schoolInfoActionMembersInjector;
  private Provider<SchoolInfoAction> schoolInfoActionProvider;
  private MembersInjector<LinkModel> linkModelMembersInjector;
  private Provider<LinkModel> linkModelProvider;
  private MembersInjector<LinkAction> linkActionMembersInjector;
  private Provider<LinkAction> linkActionProvider;
  private Provider<CommentAction> commentActionProvider;
  private MembersInjector<SendingMessagePool> sendingMessagePoolMembersInjector;
  private Provider<SendingMessagePool> sendingMessagePoolProvider;
  private MembersInjector<IMModel> iMModelMembersInjector;
  private Provider<IMModel> iMModelProvider;
  private MembersInjector<Poster> posterMembersInjector;
  private Provider<Poster> posterProvider;
  private MembersInjector<IMAction> iMActionMembersInjector;
  private Provider<IMAction> iMActionProvider;
  private Provider<NoticeService> provideNoticeServiceProvider;
  private MembersInjector<NoticeAction> noticeActionMembersInjector;
  private Provider<NoticeAction> noticeActionProvider;
  private Provider<SearchService> provideSearchServiceProvider;
  private MembersInjector<SearchAction> searchActionMembersInjector;
  private Provider<SearchAction> searchActionProvider;
  private Provider<SyncService> provideSyncServiceProvider;
  private MembersInjector<SyncAction> syncActionMembersInjector;
  private Provider<SyncAction> syncActionProvider;
  private Provider<CampusService> provideCampusServiceProvider;
  private MembersInjector<CampusAction> campusActionMembersInjector;
  private Provider<CampusAction> campusActionProvider;
  private Provider<UpdateService> provideUpdateServiceProvider;
  private MembersInjector<UpdateAction> updateActionMembersInjector;
  private Provider<UpdateAction> updateActionProvider;
  private MembersInjector<ContactModel> contactModelMembersInjector;
  private Provider<ContactModel> contactModelProvider;
  /**
   * The root of the graph: DB, Picasso, AccountModel, PushPref, IMModel and ContactModel all
   * receive this same scoped provider, so they share one Context from ApplicationModule.
   */
  private Provider<Context> contextProvider;
  private Provider<DB> provideDBProvider;
  /**
   * Two distinct Gson bindings from GsonModule; gsonProvider and gson4DBProvider are cached
   * separately, so the two getters can return different instances.
   */
  private Provider<Gson> gsonProvider;
  private Provider<Gson> gson4DBProvider;
  private Provider<EventBus> provideEventBusProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<ExecutorManager> executorManagerProvider;
  /**
   * Members injectors for base classes; subclass injectors below are built on top of them, so
   * inherited fields are filled by the same code for every subclass.
   */
  private MembersInjector<Action> actionMembersInjector;
  private MembersInjector<BaseModel> baseModelMembersInjector;
  private MembersInjector<ModelWithDB> modelWithDBMembersInjector;
  private MembersInjector<UserModel> userModelMembersInjector;
  private Provider<UserModel> userModelProvider;
  private MembersInjector<AccountModel> accountModelMembersInjector;
  private Provider<AccountModel> accountModelProvider;
  private Provider<GsonConverter> normalGsonConverterProvider;
  private MembersInjector<SyncModel> syncModelMembersInjector;
  private Provider<SyncModel> syncModelProvider;
  private MembersInjector<HeaderInterceptor> headerInterceptorMembersInjector;
  private Provider<HeaderInterceptor> headerInterceptorProvider;
  private Provider<RestAdapter> restAdapterProvider;
  private Provider<VerifyService> provideVerifyServiceProvider;
  private Provider<RestAdapter> httpsRestAdapterProvider;
  private Provider<HttpsService> provideHttpsServiceProvider;
  private Provider<PushPref> pushPrefProvider;
  private MembersInjector<PushAction> pushActionMembersInjector;

  /**
   * The assert only runs when the JVM has assertions enabled; in practice builder is never null,
   * because Builder.build is the only caller and it has already replaced every null module.
   */
  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    // Must finish before any getter is used, because every getter dereferences a field that
    // initialize assigns.
    initialize(builder);
  }

  /**
   * Entry point when a caller needs to supply its own module instances; the Builder constructor is
   * private, so this is the only way to get one.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build() with no setters called, so every one of the nine modules is
   * default-constructed.
   */
  public static ApplicationComponent create() {  
    return builder().build();
  }

  /**
   * Each statement reads provider fields assigned by earlier statements, and Java passes the
   * field's value at that moment. Moving a line above the one that assigns a provider it uses
   * would hand null to a factory, and this would only fail later, when get() runs. Only factories,
   * providers and injectors are created here; no action, model, service or adapter exists until a
   * getter first asks for it.
   */
  private void initialize(final Builder builder) {  
    this.contextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // Scoped, so the database is opened at most once per component. Within this class only
    // getSnappyDb reads this provider; none of the model injectors below receives it.
    this.provideDBProvider = ScopedProvider.create(DBModule_ProvideDBFactory.create(builder.dBModule, contextProvider));
    // gsonProvider feeds the Retrofit converter, the Action injector and CommentAction's injector,
    // while gson4DBProvider is read only by getDbGson.
    this.gsonProvider = ScopedProvider.create(GsonModule_ProvideGsonFactory.create(builder.gsonModule));
    this.gson4DBProvider = ScopedProvider.create(GsonModule_ProvideGson4DBFactory.create(builder.gsonModule));
    // The Action and BaseModel injectors, SendingMessagePool and Receiver all get this one scoped
    // EventBus, so an event posted through any of them reaches subscribers registered through the
    // others.
    this.provideEventBusProvider = ScopedProvider.create(EventBusModule_ProvideEventBusFactory.create(builder.eventBusModule));
    this.providePicassoProvider = ScopedProvider.create(PicassoModule_ProvidePicassoFactory.create(builder.picassoModule, contextProvider));
    // Built with no module and no arguments; the Action and BaseModel injectors share this one
    // instance, so every action and model here uses the same ExecutorManager.
    this.executorManagerProvider = ScopedProvider.create(ExecutorManager_Factory.create());
    // Fills the event bus, executor manager and Gson members declared on Action. Every action
    // injector below is built on this one, except UpyunAction's.
    this.actionMembersInjector = Action_MembersInjector.create(provideEventBusProvider, executorManagerProvider, gsonProvider);
    // BaseModel's members are only the executor manager and event bus; unlike Action it gets no
    // Gson.
    this.baseModelMembersInjector = BaseModel_MembersInjector.create(executorManagerProvider, provideEventBusProvider);
    // delegatingTo adds no injection of its own, so ModelWithDB and every model injected through
    // it (UserModel, SyncModel, FeedModel, NoticeModel, LinkModel, and AccountModel and IMModel as
    // bases) receive exactly BaseModel's two members.
    this.modelWithDBMembersInjector = MembersInjectors.delegatingTo(baseModelMembersInjector);
    this.userModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    // UserModel must be wired before AccountModel, because AccountModel's injector on the next
    // line captures this provider.
    this.userModelProvider = ScopedProvider.create(UserModel_Factory.create(userModelMembersInjector));
    // AccountModel is the most widely shared model: HeaderInterceptor, PushAction, VerifyAction,
    // FeedAction, SendPostAction, AccountAction, CommentAction, Poster, NoticeAction,
    // SearchAction, SyncAction, CampusAction and RegisterModel all receive this same scoped
    // provider.
    this.accountModelMembersInjector = AccountModel_MembersInjector.create(modelWithDBMembersInjector, contextProvider, userModelProvider);
    this.accountModelProvider = ScopedProvider.create(AccountModel_Factory.create(accountModelMembersInjector));
    // The converter wraps gsonProvider's instance. The plain, HTTPS and Upyun adapter bindings all
    // take this one converter provider, so they all serialize with the same Gson.
    this.normalGsonConverterProvider = ScopedProvider.create(GsonConverterModule_NormalGsonConverterFactory.create(builder.gsonConverterModule, gsonProvider));
    // SyncModel is shared by HeaderInterceptor, CommentAction and SyncAction.
    this.syncModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    this.syncModelProvider = ScopedProvider.create(SyncModel_Factory.create(syncModelMembersInjector));
    // HeaderInterceptor depends on AccountModel and SyncModel, and both the plain and the HTTPS
    // adapter depend on it. Those two models must therefore be wired before either adapter; the
    // Upyun adapter does not take the interceptor.
    this.headerInterceptorMembersInjector = HeaderInterceptor_MembersInjector.create(accountModelProvider, syncModelProvider);
    this.headerInterceptorProvider = ScopedProvider.create(HeaderInterceptor_Factory.create(headerInterceptorMembersInjector));
    // HttpErrorHandler_Factory.create() is called once per adapter binding, here, for HTTPS and
    // for Upyun, so the three adapters do not share an error-handler provider.
    this.restAdapterProvider = ScopedProvider.create(RestModule_RestAdapterFactory.create(builder.restModule, HttpErrorHandler_Factory.create(), normalGsonConverterProvider, headerInterceptorProvider));
    // Most services below are created from restAdapterProvider. Only HttpsService uses the HTTPS
    // adapter, and only UploadService uses the Upyun adapter.
    this.provideVerifyServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideVerifyServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.httpsRestAdapterProvider = ScopedProvider.create(RestModule_HttpsRestAdapterFactory.create(builder.restModule, HttpErrorHandler_Factory.create(), normalGsonConverterProvider, headerInterceptorProvider));
    this.provideHttpsServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideHttpsServiceFactory.create(builder.requestServiceModule, httpsRestAdapterProvider));
    // Unscoped with a no-op members injector, so PushPref gets only its constructor Context and
    // this provider caches nothing; each get() goes back to the factory.
    this.pushPrefProvider = PushPref_Factory.create(MembersInjectors.<PushPref>noOp(), contextProvider);
    this.pushActionMembersInjector = PushAction_MembersInjector.create(actionMembersInjector, accountModelProvider, pushPrefProvider);
    // Unscoped as well. Besides its injector, PushAction's factory also takes restAdapterProvider
    // directly; CommentAction, StatAction and SchoolInfoAction are built the same way.
    this.pushActionProvider = PushAction_Factory.create(pushActionMembersInjector, restAdapterProvider);
    // VerifyAction is the only other binding that depends on PushAction. It also takes both
    // VerifyService from the plain adapter and HttpsService from the HTTPS adapter.
    this.verifyActionMembersInjector = VerifyAction_MembersInjector.create(actionMembersInjector, accountModelProvider, userModelProvider, provideVerifyServiceProvider, provideHttpsServiceProvider, pushActionProvider);
    this.verifyActionProvider = ScopedProvider.create(VerifyAction_Factory.create(verifyActionMembersInjector));
    // LocationAction has no injected members of its own, so it gets only Action's three, and its
    // provider is unscoped.
    this.locationActionMembersInjector = MembersInjectors.delegatingTo(actionMembersInjector);
    this.locationActionProvider = LocationAction_Factory.create(locationActionMembersInjector);
    // FeedService is shared by FeedAction and SendPostAction.
    this.provideFeedServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideFeedServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    // FeedModel's single scoped instance goes to FeedAction, SendPostAction, CommentAction,
    // SearchAction and CampusAction, so feed state kept in it is visible to all five.
    this.feedModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    this.feedModelProvider = ScopedProvider.create(FeedModel_Factory.create(feedModelMembersInjector));
    // CommentModel chains straight to BaseModel's injector rather than through ModelWithDB; since
    // ModelWithDB only delegates, the members it receives are the same.
    this.commentModelMembersInjector = MembersInjectors.delegatingTo(baseModelMembersInjector);
    this.commentModelProvider = ScopedProvider.create(CommentModel_Factory.create(commentModelMembersInjector));
    // Example: the first getFeedAction call runs FeedAction's factory and this injector. That asks
    // for FeedService, which builds the plain adapter, its converter and HeaderInterceptor, which
    // in turn pulls in AccountModel, UserModel and SyncModel. Later calls get the cached
    // FeedAction and build nothing.
    this.feedActionMembersInjector = FeedAction_MembersInjector.create(actionMembersInjector, provideFeedServiceProvider, accountModelProvider, feedModelProvider, commentModelProvider);
    this.feedActionProvider = ScopedProvider.create(FeedAction_Factory.create(feedActionMembersInjector));
    this.sendPostActionMembersInjector = SendPostAction_MembersInjector.create(actionMembersInjector, provideFeedServiceProvider, accountModelProvider, feedModelProvider);
    // Unlike FeedAction, SendPostAction is not cached, although the services and models injected
    // into it are the shared scoped ones.
    this.sendPostActionProvider = SendPostAction_Factory.create(sendPostActionMembersInjector);
    this.provideAccountServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideAccountServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.provideFriendServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideFriendServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.noticeModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    this.noticeModelProvider = ScopedProvider.create(NoticeModel_Factory.create(noticeModelMembersInjector));
    // AccountAction has the widest set of dependencies here: two HTTP services, the friend
    // service, and the account, user and notice models, on top of Action's members.
    this.accountActionMembersInjector = AccountAction_MembersInjector.create(actionMembersInjector, provideAccountServiceProvider, provideHttpsServiceProvider, accountModelProvider, userModelProvider, provideFriendServiceProvider, noticeModelProvider);
    this.accountActionProvider = ScopedProvider.create(AccountAction_Factory.create(accountActionMembersInjector));
    // UpyunParamService comes from RequestServiceModule over the plain adapter. UploadService on
    // the next lines comes from UpyunModule over its own adapter, and both of those Upyun bindings
    // are unscoped.
    this.provideUpyunServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideUpyunServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.upyunRestAdapterProvider = UpyunModule_GetUpyunAdapterFactory.create(builder.upyunModule, HttpErrorHandler_Factory.create(), normalGsonConverterProvider);
    this.uploadServiceProvider = UpyunModule_ProvideUpyunServiceFactory.create(builder.upyunModule, upyunRestAdapterProvider);
    // This injector is not built on actionMembersInjector, so UpyunAction receives only these two
    // services and none of Action's members.
    this.upyunActionMembersInjector = UpyunAction_MembersInjector.create(provideUpyunServiceProvider, uploadServiceProvider);
    this.upyunActionProvider = ScopedProvider.create(UpyunAction_Factory.create(upyunActionMembersInjector));
    // CommentAction takes more shared pieces than any other action: four models besides
    // CommentModel, plus Gson, and its factory on the next line also takes restAdapterProvider.
    this.commentActionMembersInjector = CommentAction_MembersInjector.create(actionMembersInjector, commentModelProvider, accountModelProvider, feedModelProvider, userModelProvider, syncModelProvider, gsonProvider);
    this.commentActionProvider = ScopedProvider.create(CommentAction_Factory.create(commentActionMembersInjector, restAdapterProvider));
    // The IM chain must be wired in this order: SendingMessagePool, then IMModel, which needs the
    // pool, then Poster, which needs both, then IMAction, which needs Poster.
    this.sendingMessagePoolMembersInjector = SendingMessagePool_MembersInjector.create(provideEventBusProvider);
    this.sendingMessagePoolProvider = ScopedProvider.create(SendingMessagePool_Factory.create(sendingMessagePoolMembersInjector));
    // IMModel and Poster share this one scoped SendingMessagePool, and IMModel also shares
    // NoticeModel with AccountAction and NoticeAction.
    this.iMModelMembersInjector = IMModel_MembersInjector.create(modelWithDBMembersInjector, contextProvider, noticeModelProvider, sendingMessagePoolProvider);
    this.iMModelProvider = ScopedProvider.create(IMModel_Factory.create(iMModelMembersInjector));
    this.posterMembersInjector = Poster_MembersInjector.create(sendingMessagePoolProvider, accountModelProvider, iMModelProvider);
    this.posterProvider = ScopedProvider.create(Poster_Factory.create(posterMembersInjector));
    this.iMActionMembersInjector = IMAction_MembersInjector.create(actionMembersInjector, iMModelProvider, userModelProvider, posterProvider);
    this.iMActionProvider = ScopedProvider.create(IMAction_Factory.create(iMActionMembersInjector));
    // Each remaining RequestServiceModule service is scoped and comes from restAdapterProvider.
    // Each is consumed only by the action wired right after it and by nothing else in this class.
    this.provideNoticeServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideNoticeServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.noticeActionMembersInjector = NoticeAction_MembersInjector.create(actionMembersInjector, provideNoticeServiceProvider, accountModelProvider, noticeModelProvider);
    this.noticeActionProvider = ScopedProvider.create(NoticeAction_Factory.create(noticeActionMembersInjector));
    this.provideSearchServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideSearchServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.searchActionMembersInjector = SearchAction_MembersInjector.create(actionMembersInjector, provideSearchServiceProvider, accountModelProvider, feedModelProvider, userModelProvider);
    this.searchActionProvider = ScopedProvider.create(SearchAction_Factory.create(searchActionMembersInjector));
    this.provideSyncServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideSyncServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.syncActionMembersInjector = SyncAction_MembersInjector.create(actionMembersInjector, syncModelProvider, provideSyncServiceProvider, accountModelProvider);
    this.syncActionProvider = ScopedProvider.create(SyncAction_Factory.create(syncActionMembersInjector));
    this.provideCampusServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideCampusServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.campusActionMembersInjector = CampusAction_MembersInjector.create(actionMembersInjector, provideCampusServiceProvider, accountModelProvider, feedModelProvider);
    this.campusActionProvider = ScopedProvider.create(CampusAction_Factory.create(campusActionMembersInjector));
    this.provideUpdateServiceProvider = ScopedProvider.create(RequestServiceModule_ProvideUpdateServiceFactory.create(builder.requestServiceModule, restAdapterProvider));
    this.updateActionMembersInjector = UpdateAction_MembersInjector.create(actionMembersInjector, provideUpdateServiceProvider);
    this.updateActionProvider = ScopedProvider.create(UpdateAction_Factory.create(updateActionMembersInjector));
    // ContactModel adds only Context on top of BaseModel's members.
    this.contactModelMembersInjector = ContactModel_MembersInjector.create(baseModelMembersInjector, contextProvider);
    this.contactModelProvider = ScopedProvider.create(ContactModel_Factory.create(contactModelMembersInjector));
    // ConnectivityReceiver, ImageLocalPref, PhoneStatePref, AsyncExecutor and StatRepository
    // depend on nothing else in the graph, and are read only by their getters.
    this.connectivityReceiverProvider = ScopedProvider.create(ConnectivityReceiver_Factory.create(MembersInjectors.<ConnectivityReceiver>noOp()));
    this.imageLocalPrefProvider = ScopedProvider.create(ImageLocalPref_Factory.create());
    this.phoneStatePrefProvider = ScopedProvider.create(PhoneStatePref_Factory.create(MembersInjectors.<PhoneStatePref>noOp()));
    this.providesAsyncExecutorProvider = ScopedProvider.create(EventBusModule_ProvidesAsyncExecutorFactory.create(builder.eventBusModule));
    this.statRepositoryProvider = ScopedProvider.create(StatRepository_Factory.create());
    // StatAction, like LocationAction, gets only Action's members and is unscoped; its factory
    // also receives restAdapterProvider.
    this.statActionMembersInjector = MembersInjectors.delegatingTo(actionMembersInjector);
    this.statActionProvider = StatAction_Factory.create(statActionMembersInjector, restAdapterProvider);
    // RegisterModel builds on BaseModel's injector plus AccountModel, and its only consumer here
    // is SchoolInfoAction.
    this.registerModelMembersInjector = RegisterModel_MembersInjector.create(baseModelMembersInjector, accountModelProvider);
    this.registerModelProvider = ScopedProvider.create(RegisterModel_Factory.create(registerModelMembersInjector));
    // Receiver shares the single EventBus with SendingMessagePool and the action and model
    // injectors.
    this.receiverMembersInjector = Receiver_MembersInjector.create(provideEventBusProvider);
    this.receiverProvider = ScopedProvider.create(Receiver_Factory.create(receiverMembersInjector));
    this.schoolInfoActionMembersInjector = SchoolInfoAction_MembersInjector.create(actionMembersInjector, registerModelProvider);
    // SchoolInfoAction is unscoped, so each getSchoolInfoAction call goes back to its factory,
    // while the RegisterModel it uses stays shared.
    this.schoolInfoActionProvider = SchoolInfoAction_Factory.create(schoolInfoActionMembersInjector, restAdapterProvider);
    // LinkModel is consumed only by LinkAction, which is scoped like most actions.
    this.linkModelMembersInjector = MembersInjectors.delegatingTo(modelWithDBMembersInjector);
    this.linkModelProvider = ScopedProvider.create(LinkModel_Factory.create(linkModelMembersInjector));
    this.linkActionMembersInjector = LinkAction_MembersInjector.create(actionMembersInjector, linkModelProvider);
    this.linkActionProvider = ScopedProvider.create(LinkAction_Factory.create(linkActionMembersInjector));
  }

  @Override
  public DB getSnappyDb() {
    // The first call makes the Context provider and then DBModule produce the database; later
    // calls return the cached DB.
    return provideDBProvider.get();
  }
  
  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public Gson getDbGson() {
    // Reads gson4DBProvider, the only place in this class that does, so this Gson is kept apart
    // from the one used by the REST converter and actions.
    return gson4DBProvider.get();
  }
  
  @Override
  public EventBus getEventBus() {
    // Returns the same EventBus the actions, models, SendingMessagePool and Receiver were injected
    // with, so subscribers registered with it receive their events.
    return provideEventBusProvider.get();
  }
  
  @Override
  public Picasso getPicasso() {
    return providePicassoProvider.get();
  }
  
  @Override
  public VerifyAction getVerifyAction() {
    // Scoped, so repeated calls return one VerifyAction. The PushAction it depends on comes from
    // an unscoped provider, so it is not necessarily the same object that getPushAction returns.
    return verifyActionProvider.get();
  }
  
  @Override
  public LocationAction getLocationAction() {
    // Not cached; each call goes back to LocationAction's factory.
    return locationActionProvider.get();
  }
  
  @Override
  public FeedAction getFeedAction() {
    return feedActionProvider.get();
  }
  
  @Override
  public SendPostAction getSendPostAction() {
    // Not cached; each call goes back to SendPostAction's factory, while the FeedService and
    // models it receives are shared.
    return sendPostActionProvider.get();
  }
  
  @Override
  public AccountAction getAccountAction() {
    return accountActionProvider.get();
  }
  
  @Override
  public UpyunAction getUpyunAction() {
    // The UpyunAction itself is cached, but the UploadService and its adapter are rebuilt by
    // UpyunModule whenever the provider's get() runs.
    return upyunActionProvider.get();
  }
  
  @Override
  public CommentAction getCommentAction() {
    return commentActionProvider.get();
  }
  
  @Override
  public IMAction getIMAction() {
    return iMActionProvider.get();
  }
  
  @Override
  public NoticeAction getNoticeAction() {
    return noticeActionProvider.get();
  }
  
  @Override
  public SearchAction getSearchAction() {
    return searchActionProvider.get();
  }
  
  @Override
  public SyncAction getSyncAction() {
    return syncActionProvider.get();
  }
  
  @Override
  public CampusAction getCampusAction() {
    return campusActionProvider.get();
  }
  
  @Override
  public UpdateAction getUpdateAction() {
    return updateActionProvider.get();
  }
  
  @Override
  public FeedModel getFeedModel() {
    // Returns the same FeedModel held by the feed, post, comment, search and campus actions.
    return feedModelProvider.get();
  }
  
  @Override
  public ContactModel getContactModel() {
    return contactModelProvider.get();
  }
  
  @Override
  public AccountModel getAccountModel() {
    // Returns the AccountModel shared by HeaderInterceptor and most actions, so changes made
    // through it are seen by every request built on the plain and HTTPS adapters.
    return accountModelProvider.get();
  }
  
  @Override
  public UserModel getUserModel() {
    return userModelProvider.get();
  }
  
  @Override
  public CommentModel getCommentModel() {
    return commentModelProvider.get();
  }
  
  @Override
  public IMModel getIMModel() {
    return iMModelProvider.get();
  }
  
  @Override
  public ConnectivityReceiver getConnectivityReceiver() {
    // Scoped with a no-op injector, so the receiver gets no injected members and one instance is
    // kept.
    return connectivityReceiverProvider.get();
  }
  
  @Override
  public NoticeModel getNoticeModel() {
    return noticeModelProvider.get();
  }
  
  @Override
  public SyncModel getSyncModel() {
    return syncModelProvider.get();
  }

  @Override
  public ExecutorManager getExecutorManager() {
    // The same ExecutorManager that every Action and BaseModel subtype here was injected with.
    return executorManagerProvider.get();
  }

  @Override
  public ImageLocalPref getImageLocalPref() {
    return imageLocalPrefProvider.get();
  }
  
  @Override
  public PhoneStatePref getPhoneStatePref() {
    return phoneStatePrefProvider.get();
  }
  
  @Override
  public AsyncExecutor getAsyncExecutor() {
    return providesAsyncExecutorProvider.get();
  }
  
  @Override
  public StatRepository getStatRepository() {
    return statRepositoryProvider.get();
  }
  
  @Override
  public StatAction getStatAction() {
    // Not cached; each call goes back to StatAction's factory.
    return statActionProvider.get();
  }
  
  @Override
  public SendingMessagePool getSendingMessagePool() {
    // The same pool IMModel and Poster use.
    return sendingMessagePoolProvider.get();
  }
  
  @Override
  public RegisterModel getRegisterModel() {
    return registerModelProvider.get();
  }
  
  @Override
  public Poster getPoster() {
    return posterProvider.get();
  }
  
  @Override
  public Receiver getReceiver() {
    return receiverProvider.get();
  }
  
  @Override
  public PushAction getPushAction() {
    // Unscoped: each call goes back to PushAction's factory, so callers cannot rely on receiving
    // one shared PushAction.
    return pushActionProvider.get();
  }
  
  @Override
  public PushPref getPushPref() {
    // Unscoped with a no-op injector, so each call goes back to PushPref's factory with the shared
    // Context.
    return pushPrefProvider.get();
  }
  
  @Override
  public SchoolInfoAction getSchoolInfoAction() {
    // Not cached; each call goes back to SchoolInfoAction's factory.
    return schoolInfoActionProvider.get();
  }
  
  @Override
  public LinkModel getLinkModel() {
    return linkModelProvider.get();
  }
  
  @Override
  public LinkAction getLinkAction() {
    return linkActionProvider.get();
  }
  
  /**
   * Holds optional module overrides. A later set on the same module replaces an earlier one, and
   * any module left unset is default-constructed in build.
   */
  public static final class Builder {
    private RequestServiceModule requestServiceModule;
    private EventBusModule eventBusModule;
    private ApplicationModule applicationModule;
    private DBModule dBModule;
    private PicassoModule picassoModule;
    private GsonModule gsonModule;
    private UpyunModule upyunModule;
    private RestModule restModule;
    private GsonConverterModule gsonConverterModule;
    
    private Builder() {  
    }
    
    /**
     * Because the builder keeps its modules, calling build twice gives two components that share
     * the same module objects but have separate scoped providers, and so have separate DB,
     * EventBus, model and action instances.
     */
    public ApplicationComponent build() {  
      if (requestServiceModule == null) {
        this.requestServiceModule = new RequestServiceModule();
      }
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (dBModule == null) {
        this.dBModule = new DBModule();
      }
      if (picassoModule == null) {
        this.picassoModule = new PicassoModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (upyunModule == null) {
        this.upyunModule = new UpyunModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (gsonConverterModule == null) {
        this.gsonConverterModule = new GsonConverterModule();
      }
      // Only reached after all nine module fields are non-null, which is what initialize relies on
      // when it reads them.
      return new DaggerApplicationComponent(this);
    }
    
    /**
     * Each setter rejects null with a NullPointerException naming the module, so null never
     * reaches build; it returns this so calls can be chained.
     */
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
    
    public Builder setApplicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    public Builder setDBModule(DBModule dBModule) {
      if (dBModule == null) {
        throw new NullPointerException("dBModule");
      }
      this.dBModule = dBModule;
      return this;
    }
    
    public Builder setPicassoModule(PicassoModule picassoModule) {
      if (picassoModule == null) {
        throw new NullPointerException("picassoModule");
      }
      this.picassoModule = picassoModule;
      return this;
    }
    
    public Builder setGsonModule(GsonModule gsonModule) {
      if (gsonModule == null) {
        throw new NullPointerException("gsonModule");
      }
      this.gsonModule = gsonModule;
      return this;
    }
    
    public Builder setUpyunModule(UpyunModule upyunModule) {
      if (upyunModule == null) {
        throw new NullPointerException("upyunModule");
      }
      this.upyunModule = upyunModule;
      return this;
    }
    
    /**
     * The RestModule passed here builds both the plain and the HTTPS adapter, so overriding it
     * changes where every RequestServiceModule service sends its requests.
     */
    public Builder setRestModule(RestModule restModule) {
      if (restModule == null) {
        throw new NullPointerException("restModule");
      }
      this.restModule = restModule;
      return this;
    }
    
    /**
     * The converter module given here wraps gsonProvider's Gson for all three adapter bindings.
     */
    public Builder setGsonConverterModule(GsonConverterModule gsonConverterModule) {
      if (gsonConverterModule == null) {
        throw new NullPointerException("gsonConverterModule");
      }
      this.gsonConverterModule = gsonConverterModule;
      return this;
    }
  }
}
