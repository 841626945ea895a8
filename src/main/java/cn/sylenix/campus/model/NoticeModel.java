package cn.sylenix.campus.model;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Holds unread notices and unread friend requests, both persisted in the db, plus history notices
 * kept only in memory.
 */
@PerApp
public class NoticeModel extends ModelWithDB {
    public static final EventToken EVENT_NOTICE_CHANGED = EventToken.of(null, "ETNC");

    public static final EventToken EVENT_ADD_FRIEND_CHANGED = EventToken.of(null, "ETAF");

    public static final EventToken EVENT_NOTICE_SYSTEM_TEXT = EventToken.of(null, "ETNSCTT");
    public static final EventToken EVENT_NOTICE_SYSTEM_CONTACT = EventToken.of(null, "ETNSCTC");

    public static final EventToken EVENT_NOTICE_ADD_TEXT = EventToken.of(null, "ETNATT");
    public static final EventToken EVENT_NOTICE_ADD_CONTACT = EventToken.of(null, "ETNATC");

    Gson noticeGson = App.getApplicationComponent().getGson();

    /**
     * Must be declared before the two sets below: field initializers run in order, and loadDataSet
     * deserializes with it straight away. The notice id is the db index, so a notice with a null
     * or empty id is kept in memory but never stored.
     */
    final EntityTransformer<NoticeEntity> noticeTransformer = new
            EntityTransformer<NoticeEntity>() {
                @Override
                public Pair<String, String> serialize(@NonNull NoticeEntity entity) {
                    return serializeEntity(entity);
                }

                @Override
                public NoticeEntity deserialize(@NonNull String entity) {
                    return deserializeEntity(entity);
                }

                public Pair<String, String> serializeEntity(@NonNull NoticeEntity entity) {
                    return new Pair<>(entity.getNoticeId(), noticeGson.toJson(entity));
                }

                public NoticeEntity deserializeEntity(@NonNull String s) {
                    return noticeGson.fromJson(s, NoticeEntity.class);
                }
            };
    AutoStoreSet<NoticeEntity> unreadNotices = loadDataSet("UnreadNotice", noticeTransformer);
    AutoStoreSet<NoticeEntity> unreadAddFriends = loadDataSet("UnreadAddFriend", noticeTransformer);
    /**
     * Starts empty with hasMore true so the first history page is requested.
     */
    ListWrapper<NoticeEntity> historyNotices = new ListWrapper<NoticeEntity>() {
        {
            setItems(new ArrayList<NoticeEntity>());
            setHasMore(true);
        }
    };
    private Comparator<? super NoticeEntity> newestFirst = new Comparator<NoticeEntity>() {
        @Override
        public int compare(NoticeEntity lhs, NoticeEntity rhs) {
            return compareNewestFirst(lhs, rhs);
        }

        // Clamped instead of cast directly: a gap of 3,000,000,000 cast to int would wrap to a
        // negative value and reverse the order.
        public int compareNewestFirst(NoticeEntity lhs, NoticeEntity rhs) {
            long diff = rhs.getCreatedAt() - lhs.getCreatedAt();
            return diff > Integer.MAX_VALUE ? Integer.MAX_VALUE
                    : diff < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) (diff);
        }
    };
    int page = 0;
    int historyPage = 0;

    @Inject
    public NoticeModel() {
    }

    /**
     * Newest friend request, or null when there is none.
     */
    public NoticeEntity getFirstAddFriendNotice() {
        List<NoticeEntity> addFriendNotices = getAddFriendNotices();
        if (!CollectionUtil.isNullOrEmpty(addFriendNotices)) {
            return addFriendNotices.get(0);
        } else {
            return null;
        }
    }

    /**
     * Newest unread notice, or null when there is none.
     */
    public NoticeEntity getFirstNotice() {
        List<NoticeEntity> notices = getNotices();
        if (!CollectionUtil.isNullOrEmpty(notices)) {
            return notices.get(0);
        } else {
            return null;
        }
    }

    @Override
    protected String getPrefName() {
        return "notice_pref";
    }


    /**
     * Type 2 goes to friend requests, where re-adding an equal notice moves and rewrites it. Types
     * 0, 1 and 3 go to unread notices only when not already present; any other type is dropped.
     * The changed event fires for every non-empty list, even if nothing was kept.
     */
    public void addNotices(@NonNull List<NoticeEntity> notices) {
        boolean toRaiseEvent = false;
        for (NoticeEntity notice : notices) {
            if (notice.getType() == 2) {
                unreadAddFriends.add(notice);
                toRaiseEvent = true;
            } else {
                addByType(notice, unreadNotices);
            }
        }

        if (!CollectionUtil.isNullOrEmpty(notices)) {
            BaseEvent report = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(report);
        }

        if (toRaiseEvent) {
            BaseEvent addFriend = new BaseEvent(EVENT_ADD_FRIEND_CHANGED);
            post(addFriend);
        }
    }


    /**
     * 获取未读通知与历史通知
     */
    public List<NoticeEntity> getAllNotices() {
        List<NoticeEntity> noticeEntities = new ArrayList<>();
        noticeEntities.addAll(unreadNotices);
        noticeEntities.addAll(historyNotices.getItems());
        Collections.sort(noticeEntities, newestFirst);
        return noticeEntities;
    }

    @NonNull
    public List<NoticeEntity> getNotices() {
        List<NoticeEntity> noticeList = new ArrayList<>();
        noticeList.addAll(unreadNotices);
        Collections.sort(noticeList, newestFirst);
        return noticeList;
    }

    public int getUnreadCount() {
        return unreadNotices.size();
    }

    /**
     * History items are flagged and added in memory only, skipping ones already present and types
     * other than 0, 1 and 3.
     */
    public void addHistoryNotices(@NonNull List<NoticeEntity> items) {
        for (NoticeEntity item : items) {
            item.setIsHistoryNotice(true);
            addByType(item, historyNotices.getItems());
        }
        if (!CollectionUtil.isNullOrEmpty(items)) {
            BaseEvent event = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(event);

        }
    }

    /**
     * hasMore is taken only from data, so it becomes false when data is null; it is updated only
     * when there is an item list to add.
     */
    public void loadHistory(ListWrapper<NoticeEntity> data) {
        ListWrapper<NoticeEntity> cache;
        if (data == null) {
            cache = new ListWrapper<>();
        } else {
            cache = data;
        }

        if (cache.getItems() != null) {
            historyNotices.setHasMore(true == (data != null && data.hasMore()));
            addHistoryNotices(cache.getItems());
        }
    }

    public boolean hasMoreHistory() {
        return historyNotices.hasMore();
    }

    public void clearHistory() {
        Timber.d("退出页面，历史消息被清空");
        if (historyNotices.getItems().size() > 0) {
            historyNotices.reset();
            BaseEvent event = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(event);
        }
    }

    @NonNull
    public List<NoticeEntity> getHistoryNotices() {
        List<NoticeEntity> cache = new ArrayList<>(historyNotices.getItems());
        Collections.sort(cache, newestFirst);
        return cache;
    }

    /**
     * Uses contains first, so duplicates are skipped by equals rather than by the set's
     * replace-on-add logic.
     */
    private void addByType(NoticeEntity notice, Collection<NoticeEntity> data) {
        if (!data.contains(notice)) {
            switch (notice.getType()) {
                case 0:
                    data.add(notice);
                    break;
                case 1:
                    data.add(notice);
                    break;
                case 3:
                    data.add(notice);
                    break;
            }
        }
    }

    /**
     * The changed event is posted even when the entity was not present.
     */
    public void removeNotice(NoticeEntity entity) {
        try {
            unreadNotices.remove(entity);
            BaseEvent changed = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(changed);
        } catch (Exception e) {
            Timber.e(e, "删除notice失败");
        }
    }

    public void removeNotices(List<NoticeEntity> results) {
        try {
            unreadNotices.removeAll(results);
            BaseEvent changed = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(changed);
        } catch (Exception e) {
            Timber.e(e, "删除notice失败");
        }
    }

    /**
     * Applies to both persisted sets, since the key is ignored; adding the 501st item trims the
     * oldest.
     */
    @Override
    protected int getCapacity(String key) {
        return 500;
    }

    public List<NoticeEntity> getAddFriendNotices() {
        List<NoticeEntity> results = new ArrayList<>(unreadAddFriends);
        Collections.sort(results, newestFirst);
        return results;
    }

    public int getAddFriendCount() {
        return unreadAddFriends.size();
    }

    public void removeAddFriend(NoticeEntity entity) {
        try {
            unreadAddFriends.remove(entity);
            BaseEvent changed = new BaseEvent(EVENT_NOTICE_CHANGED);
            post(changed);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int value) {
        page = value;
    }

    public void setHistoryPage(int i) {
        historyPage = i;
    }

    public int getHistoryPage() {
        return historyPage;
    }

    public void resetPage() {
        page = 0;
    }

    /**
     * Clears unread notices in memory and db, and history in memory; friend requests are kept and
     * no event is posted.
     */
    public void clearAll() {
        unreadNotices.clear();
        historyNotices.reset();
        historyNotices.setHasMore(false);
    }

    public void setHistoryHasMore(boolean hasMore) {
        historyNotices.setHasMore(hasMore);
    }
}
