/*
 * Fetches pages of campus feeds for the signed-in user's school and stores them in FeedModel. The
 * two methods differ only in the service call and in the category number, 1 or 2, passed to
 * updateClassifiedFeeds. Both go through submitTask, so their tasks share the key "CampusAction".
 * A null lastId marks the first page, and that flag goes to the model and to any error event.
 */
package cn.sylenix.campus.action;

import android.support.annotation.Nullable;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.CampusService;

import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * 校园动态
 */
@PerApp
public class CampusAction extends Action {
    @Inject
    protected CampusService campusService;
    @Inject
    protected AccountModel accountModel;
    @Inject
    protected FeedModel feedModel;

    @Inject
    public CampusAction() {
    }


    public Future<?> getTradeFeeds(@Nullable final EventToken token, final String lastId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wrapper is raw, so data is cast to ListWrapper unchecked. A reply of
                    // another type throws ClassCastException, which the catch below posts as
                    // BaseNetError.
                    final HttpResponseWrapper wrapper = campusService
                            .getTradeFeeds(accountModel.getUserId(), accountModel.getSchool(), lastId)
                            .check();
                    feedModel.updateClassifiedFeeds(token,
                            1, (ListWrapper) wrapper.data, lastId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e, lastId == null, false));
                }
            }
        });
    }

    public Future<?> getIssueFeeds(@Nullable final EventToken token, final String lastId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponseWrapper wrapper = campusService
                            .getIssueFeeds(accountModel.getUserId(), accountModel.getSchool(), lastId)
                            .check();
                    feedModel.updateClassifiedFeeds(token,
                            2, (ListWrapper) wrapper.data, lastId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e, lastId == null, false));
                }
            }
        });
    }
}
