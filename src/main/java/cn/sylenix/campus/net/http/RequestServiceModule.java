/*
 * Supplies each HTTP service interface by asking a RestAdapter to create an implementation of it.
 * Every provider is marked PerApp, so within one component each service is made once and reused.
 * All take the unqualified adapter except the HTTPS service, which asks for the adapter bound with
 * the RestModule.HTTPS qualifier and so sends its calls through that separate adapter. RestModule
 * is listed in includes so its adapter bindings are available wherever this module is used.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.PerApp;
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
import cn.sylenix.campus.net.upyun.UpyunParamService;

import dagger.Provides;

import retrofit.RestAdapter;

/**
 * Module for REST based web services.
 */
@PerApp
@dagger.Module(
        includes = {RestModule.class}
)
public class RequestServiceModule {

    @PerApp
    @Provides
    CampusService provideCampusService(RestAdapter adapter) {
        return adapter.create(CampusService.class);
    }

    @PerApp
    @Provides
    FeedService provideFeedService(RestAdapter adapter) {
        return adapter.create(FeedService.class);
    }

    @PerApp
    @Provides
    FriendService provideFriendService(RestAdapter adapter) {
        return adapter.create(FriendService.class);
    }

    @PerApp
    @Provides
    NoticeService provideNoticeService(RestAdapter adapter) {
        return adapter.create(NoticeService.class);
    }

    @PerApp
    @Provides
    SearchService provideSearchService(RestAdapter adapter) {
        return adapter.create(SearchService.class);
    }

    @PerApp
    @Provides
    SyncService provideSyncService(RestAdapter adapter) {
        return adapter.create(SyncService.class);
    }

    @PerApp
    @Provides
    UpdateService provideUpdateService(RestAdapter adapter) {
        return adapter.create(UpdateService.class);
    }

    @PerApp
    @Provides
    AccountService provideAccountService(RestAdapter adapter) {
        return adapter.create(AccountService.class);
    }

    @PerApp
    @Provides
    VerifyService provideVerifyService(RestAdapter adapter) {
        return adapter.create(VerifyService.class);
    }

    @PerApp
    @Provides
    UpyunParamService provideUpyunParamService(RestAdapter adapter) {
        return adapter.create(UpyunParamService.class);
    }

    @PerApp
    @Provides
    HttpsService provideHttpsService(@RestModule.HTTPS RestAdapter adapter) {
        return adapter.create(HttpsService.class);
    }
}
