/*
 * Declares every object the rest of the app pulls from the graph, which is built from the listed
 * modules; callers reach it through App.getApplicationComponent(). The component is @PerApp, so
 * bindings with that scope, such as SyncAction, UpdateAction, UpyunAction and VerifyAction, are
 * created once and shared. Unscoped ones such as SendPostAction come back new on each call.
 */
package cn.sylenix.campus;

import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.CampusAction;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.action.LocationAction;
import cn.sylenix.campus.action.NoticeAction;
import cn.sylenix.campus.action.SearchAction;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.action.SyncAction;
import cn.sylenix.campus.action.UpdateAction;
import cn.sylenix.campus.action.UpyunAction;
import cn.sylenix.campus.action.VerifyAction;
import cn.sylenix.campus.action.link.LinkAction;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.event.bus.EventBusModule;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.ContactModel;
import cn.sylenix.campus.model.DBModule;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.LinkModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.net.ConnectivityReceiver;
import cn.sylenix.campus.net.GsonConverterModule;
import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.net.http.RequestServiceModule;
import cn.sylenix.campus.net.http.RestModule;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.net.im.Receiver;
import cn.sylenix.campus.net.im.SendingMessagePool;
import cn.sylenix.campus.net.upyun.UpyunModule;
import cn.sylenix.campus.push.PushAction;
import cn.sylenix.campus.push.PushPref;
import cn.sylenix.campus.stat.StatAction;
import cn.sylenix.campus.stat.StatRepository;
import cn.sylenix.campus.ui.module.register.multistep.SchoolInfoAction;
import cn.sylenix.campus.ui.utils.PicassoModule;
import cn.sylenix.campus.ui.widget.PhoneStatePref;

import com.google.gson.Gson;
import com.snappydb.DB;
import com.squareup.picasso.Picasso;

import dagger.Component;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

/**
 * The application's object graph; DaggerApplicationComponent implements it and App holds the one instance.
 */
@PerApp
@Component(modules = {
        ApplicationModule.class,
        DBModule.class,
        GsonModule.class,
        GsonConverterModule.class,
        EventBusModule.class,
        PicassoModule.class,
        RestModule.class,
        RequestServiceModule.class,
        UpyunModule.class,
})
public interface ApplicationComponent {
    // The SnappyDB key-value store the graph provides for local data.
    DB getSnappyDb();

    Gson getGson();

    Gson getDbGson();

    // The bus that actions post their results on; App registers itself on it in onCreate.
    EventBus getEventBus();

    Picasso getPicasso();

    // Sends SMS codes and checks them; a right code signs the account in and starts a sync.
    VerifyAction getVerifyAction();

    LocationAction getLocationAction();

    FeedAction getFeedAction();

    // SendPostAction has no scope, so each call here builds and injects a new instance through
    // SendPostAction_Factory.
    SendPostAction getSendPostAction();

    AccountAction getAccountAction();

    UpyunAction getUpyunAction();

    CommentAction getCommentAction();

    IMAction getIMAction();

    NoticeAction getNoticeAction();

    SearchAction getSearchAction();

    // App.sync calls sync() on this object each time it runs.
    SyncAction getSyncAction();

    CampusAction getCampusAction();

    // App runs checkForUpdate on this at start-up with updateCheckToken.
    UpdateAction getUpdateAction();

    FeedModel getFeedModel();

    ContactModel getContactModel();

    // App asks it isLoggedIn at start-up and calls logout when the server or the IM connection
    // rejects the session.
    AccountModel getAccountModel();

    UserModel getUserModel();

    CommentModel getCommentModel();

    IMModel getIMModel();

    // App registers this receiver for connectivity changes in onCreate.
    ConnectivityReceiver getConnectivityReceiver();

    NoticeModel getNoticeModel();

    // App.sync stores the Future of each sync run here.
    SyncModel getSyncModel();

    // App submits the IM connect task to it at start-up.
    ExecutorManager getExecutorManager();

    ImageLocalPref getImageLocalPref();

    PhoneStatePref getPhoneStatePref();

    // The EventBus utility that runs tasks and posts their failures as events.
    AsyncExecutor getAsyncExecutor();

    StatRepository getStatRepository();

    StatAction getStatAction();

    SendingMessagePool getSendingMessagePool();

    RegisterModel getRegisterModel();

    // With a saved account, App calls ensureConnected on it from an executor task.
    Poster getPoster();

    Receiver getReceiver();

    PushAction getPushAction();

    PushPref getPushPref();

    SchoolInfoAction getSchoolInfoAction();

    LinkModel getLinkModel();

    LinkAction getLinkAction();
}
