/*
 * Declares the app-scoped entry points for the HTTP service interfaces, built from
 * RequestServiceModule (which includes RestModule), EventBusModule and DBModule. The component and
 * its bindings share the PerApp scope, so each accessor returns one instance per component.
 * Callers obtain a component from DaggerRequestServiceComponent.create() or its builder and then
 * call these methods.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.event.bus.EventBusModule;
import cn.sylenix.campus.model.DBModule;
import cn.sylenix.campus.net.http.services.AccountService;
import cn.sylenix.campus.net.http.services.CampusService;
import cn.sylenix.campus.net.http.services.FeedService;
import cn.sylenix.campus.net.http.services.FriendService;
import cn.sylenix.campus.net.http.services.NoticeService;
import cn.sylenix.campus.net.http.services.SearchService;
import cn.sylenix.campus.net.http.services.SyncService;
import cn.sylenix.campus.net.http.services.UpdateService;
import cn.sylenix.campus.net.http.services.VerifyService;

import dagger.Component;

@PerApp
@Component(
        modules = {
                RequestServiceModule.class,
                EventBusModule.class,
                DBModule.class,
        }
)
public interface RequestServiceComponent {

    // ----------------- HTTP services -------------------- //
    CampusService campusService();

    FeedService feedService();

    FriendService friendService();

    NoticeService noticeService();

    SearchService searchService();

    SyncService syncService();

    UpdateService updateService();

    AccountService accountService();

    VerifyService verifyService();
}
