/*
 * Keeps the local NoticeModel in step with the server's notices. startPolling registers a receiver
 * for the "PUSH-RECEIVED" local broadcast and schedules pollNotices at once and then every 15
 * seconds; pullNow and each broadcast run the same poll once more. Each poll sends back the ids
 * from the previous response, stores new notices, and refreshes remind counts at most once a
 * minute. The read, delete and history methods change the model and submit server requests as
 * background tasks. Those tasks report results as events, and an UnauthorizedException in them
 * becomes an UnAuthEvent.
 */
package cn.sylenix.campus.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.FeedRemindCounts;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.NoticeService;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class NoticeAction extends Action {

    /**
     * Public token of the BaseNetError posted when a history load fails, so screens can subscribe
     * to it.
     */
    public final static EventToken HMET_TOKEN = EventToken.of(null, "HMET");
    /**
     * Tags both the success event of read requests and the failure events of read and delete
     * requests.
     */
    private final static EventToken ETSR_TOKEN = EventToken.of(null, "ETSR");

    /**
     * 60,000 ms between remind-count requests; with 15-second polls, about every fourth poll
     * reaches the server for counts.
     */
    private final static int MIN_POLL_INTERVAL_MS = 60 * 1000;

    @Inject
    NoticeService noticeService;
    @Inject
    AccountModel accountModel;
    @Inject
    NoticeModel noticeModel;


    /**
     * Non-null while polling is active; startPolling also uses it as its already-started flag.
     */
    private ScheduledFuture pollFuture = null;
    /**
     * Ids from the latest successful poll, sent as JSON with the next poll and replaced as a whole
     * after each success. It starts empty, so the first poll sends "[]".
     */
    private List<String> unreadIds = new ArrayList<>();
    private Future pendingFuture = null;
    /**
     * Registered for "PUSH-RECEIVED" by startPolling and unregistered by stopPolling; each
     * broadcast submits one extra poll through pullNow.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("在NoticeAction中收到广播，发起一次poll");
            pullNow();
        }
    };


    @Inject
    public NoticeAction() {
    }


    public ScheduledFuture getPollFuture() {
        return pollFuture;
    }


    /**
     * A second call returns the running future without registering the receiver again. Exceptions
     * from a poll are caught and logged inside the task rather than reaching the executor.
     */
    public synchronized Future startPolling() {
        if (pollFuture != null) {
            return pollFuture;
        } else {
            registerReceiver();
            pollFuture = executorManager.scheduleFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        pollNotices();
                    } catch (Exception e) {
                        Timber.e(e, "轮询消息失败");
                    }
                }
            }, 0, 15, TimeUnit.SECONDS);
            return pollFuture;
        }
    }


    /**
     * A registration failure is only logged, and polling starts anyway.
     */
    private void registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(noticeReceiver, new IntentFilter("PUSH-RECEIVED"));
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }


    private void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }


    /**
     * Cancels with interruption and clears pollFuture, so a later startPolling can start again. It
     * unregisters the receiver even when polling never started; any error from that is caught in
     * unregisterReceiver.
     */
    public void stopPolling() {
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
        unregisterReceiver();
    }


    /**
     * With no user id it returns before any request, so remind counts are skipped too. If check()
     * throws, neither the model nor unreadIds change. An UnauthorizedException becomes an event
     * and the remind counts are still refreshed. Any other exception propagates to the caller, and
     * the refresh is skipped.
     */
    private void pollNotices() throws Exception {
        try {
            if (TextUtils.isEmpty(accountModel.getUserId())) return;
            HttpResponseWrapper<List<NoticeEntity>> response = noticeService.getNoticeList(
                    accountModel.getUserId(),
                    gson.toJson(unreadIds)
            );
            response.check();
            noticeModel.addNotices(response.data);
            // Replaced rather than appended: a response holding notices "a" and "b" makes the next
            // poll send ["a","b"], and an empty response makes it send [].
            unreadIds.clear();
            unreadIds.addAll(CollectionUtil.map(response.data, new CollectionUtil.Mapper<NoticeEntity, String>() {
                @Override
                public String map(NoticeEntity raw) {
                    return raw.getNoticeId();
                }
            }, true));
        } catch (UnauthorizedException e) {
            postEvent(new UnAuthEvent(e));
        }
        refreshRemindCounts();
    }

    /**
     * Wall-clock time of the last remind-count attempt; starting at 0 lets the first poll pass the
     * interval check.
     */
    long lastRemindCheckTime = 0;

    private void refreshRemindCounts() {
        long now = System.currentTimeMillis();
        // Example: with the last check at 100,000 ms, a poll at 145,000 gives 45,000 < 60,000 and
        // is skipped, while a poll at 160,000 proceeds. The time is stored before the request, so
        // a failed request also waits a full minute.
        if (now - lastRemindCheckTime >= MIN_POLL_INTERVAL_MS) {
            lastRemindCheckTime = now;
            try {
                // Any failure here, including a response whose data is null, is caught as
                // Throwable and only logged; no event is posted.
                FeedRemindCounts result = noticeService.getFeedRemindCounts(accountModel.getUserId(), accountModel.getSchool()).data;
                // Each positive count posts its own events, so when both counts are positive
                // EVENT_NOTICE_SYSTEM_TEXT is posted twice.
                if (result.getAnonymousCount() > 0) {
                    Timber.i("有新的匿名帖");
                    noticeModel.setHistoryPage(result.getAnonymousCount());
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_ADD_CONTACT));
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_SYSTEM_TEXT));
                }
                if (result.getSecondHandCount() > 0) {
                    Timber.i("有新的二手帖");
                    noticeModel.setPage(result.getSecondHandCount());
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_SYSTEM_TEXT));
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_SYSTEM_CONTACT));
                }
            } catch (Throwable e) {
                Timber.e(e, "轮询未读匿名贴失败");
            }
        }
    }


    /**
     * The cursor is the id of the last history notice held; with null or empty history it is null,
     * which loadHistory reports as the first page in its error event.
     */
    private void loadMoreHistory() {
        List<NoticeEntity> historyNotices = noticeModel.getHistoryNotices();
        String offset = null;
        if (!CollectionUtil.isNullOrEmpty(historyNotices)) {
            NoticeEntity end = historyNotices.get(historyNotices.size() - 1);
            offset = end.getNoticeId();
        }
        loadHistory(offset);
    }


    /**
     * Runs one poll on the executor whether or not scheduled polling is active; unlike the
     * scheduled poll, a failure also shows a short toast.
     */
    public Future pullNow() {
        return executorManager.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    pollNotices();
                } catch (Exception e) {
                    Timber.e(e, "手动拉去消息失败");
                    ToastUtils.showShortToast("网络出问题了biu!biu!");
                }
            }
        });
    }


    /**
     * A type-1 notice also carries the ids of other like notices, and these are marked read in the
     * same request. The notice leaves the model right after the request is submitted, without
     * waiting for the server.
     */
    public void markEntityRead(NoticeEntity entity) {
        final List<String> ids = new ArrayList<>();
        ids.add(entity.getNoticeId());
        // 1: 点赞通知
        if (entity.getType() == 1) {
            ids.addAll(entity.getLikeNotice().getOtherLikeNoticeIds());
        }
        postReadRequest(ids);

        noticeModel.removeNotice(entity);
    }


    /**
     * The model is updated before the request is submitted. An empty list still sends a request
     * with "[]".
     */
    public void markListRead(List<NoticeEntity> entityList) {
        final List<String> ids = new ArrayList<>();
        for (NoticeEntity entity : entityList) {
            if (entity.getType() == 1) {
                ids.addAll(entity.getLikeNotice().getOtherLikeNoticeIds());
            }
            ids.add(entity.getNoticeId());
        }
        noticeModel.removeNotices(entityList);
        postReadRequest(ids);
    }


    /**
     * Sends all ids in one request. Success posts BaseEvent(ETSR_TOKEN), and failure posts
     * BaseNetError(ETSR_TOKEN); notices already removed from the model are not restored on
     * failure.
     */
    private Future postReadRequest(final List<String> ids) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    noticeService.setRead(accountModel.getUserId(), gson.toJson(ids)).check();
                    postEvent(new BaseEvent(ETSR_TOKEN));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                    postEvent(new BaseNetError(ETSR_TOKEN, e));
                }
            }
        });
    }


    /**
     * A null cursor asks for the first page; on failure the error event flags cursor == null so a
     * subscriber can tell a first-page failure from a load-more failure.
     */
    public Future loadHistory(@Nullable final String cursor) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponseWrapper<ListWrapper<NoticeEntity>> wrapper = noticeService.getHistoryNoticeList(accountModel.getUserId(), cursor);
                    wrapper.check();
                    noticeModel.loadHistory(wrapper.data);
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    postEvent(new BaseNetError(HMET_TOKEN, e, cursor == null, false));
                }
            }
        });
    }


    /**
     * Marks read every notice in the model that points to the same original feed as the given one,
     * the given notice included if the model holds it. For a type other than 0, 1 or 3 the feed id
     * is null and nothing happens.
     */
    public void removeRelatedNotices(NoticeEntity entity) {
        List<NoticeEntity> matches = new ArrayList<>();
        String feedId = feedIdOf(entity);
        if (feedId != null) {
            for (NoticeEntity notice : noticeModel.getNotices()) {
                if (TextUtils.equals(feedIdOf(notice), feedId)) {
                    matches.add(notice);
                }
            }
            markListRead(matches);
        }
    }


    public void markListReadIfNotNull(List<NoticeEntity> entityList) {
        if (entityList != null) {
            markListRead(entityList);
        }
    }


    /**
     * Linear scan using List.contains, so the cost grows with notices times ids; ids absent from
     * the model are simply not matched.
     */
    private List<NoticeEntity> noticesWithIds(List<String> ids) {
        List<NoticeEntity> matches = new ArrayList<>();
        for (NoticeEntity notice : noticeModel.getNotices()) {
            if (ids.contains(notice.getNoticeId())) {
                matches.add(notice);
            }
        }
        return matches;
    }


    // 1: 点赞, 0: 评论, 3: 转发
    private String feedIdOf(NoticeEntity notice) {
        // Any other type yields null, which removeRelatedNotices treats as having no related
        // notices.
        return notice.getType() == 1 ? notice.getLikeNotice().getOriginalFeed().getFeedId() :
                notice.getType() == 0 ? notice.getCommentNotice().getOriginalFeed().getFeedId() :
                        notice.getType() == 3 ? notice.getForwardNotice().getOriginalFeed().getFeedId() :
                                null;
    }


    /**
     * Only the current notices are sent as read; history is cleared locally without a server
     * request.
     */
    public void markAllRead() {
        markListRead(noticeModel.getNotices());
        noticeModel.clearHistory();
    }


    /**
     * 删除通知
     *
     * @param noticeIds 要删除的通知
     */
    public Future<?> deleteNotices(@Nullable final List<String> noticeIds) {
        // A null list deletes all notices on the server and success clears the whole local model;
        // otherwise success removes only the matching local notices. Either way EVENT_NOTICE_CHANGED
        // is posted. Failures share ETSR_TOKEN with read requests.
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    if (noticeIds == null) {
                        noticeService.deleteAllNotice(accountModel.getUserId(), null).check();
                        noticeModel.clearAll();
                    } else {
                        noticeService.deleteAllNotice(accountModel.getUserId(), App.getApplicationComponent().getGson().toJson(noticeIds)).check();
                        // Unlike markListRead, local removal here waits until the server accepts
                        // the delete.
                        noticeModel.removeNotices(noticesWithIds(noticeIds));
                    }
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_CHANGED));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                    postEvent(new BaseNetError(ETSR_TOKEN, e));
                }
            }
        });
    }
}
