/*
 * Caches campus feeds in one shared pool, `feedPool`, and keeps several ordered id lists that
 * point into it: the realtime stream, the anonymous stream, one list per classification, and the
 * feeds each user was involved in or sent. Each update method takes a fetched page and drops
 * deleted entries. It then adds the feeds to the pool, replaces or extends the matching id list
 * depending on its refresh flag, and posts an event that carries the caller's token. Each getter
 * rebuilds a feed list by resolving ids against the pool and skipping feeds flagged deleted. A
 * refresh of the realtime or anonymous stream first moves matching pool entries into
 * `deletedFeeds`, where `findFeedById` can still reach them. One in-flight "sending" feed per
 * `FeedType` is held in a fixed array and put at the head of the matching list according to its
 * status.
 */
package cn.sylenix.campus.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.DataSetUpdateEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class FeedModel extends ModelWithDB {
    /**
     * 保存所有的 Feed 的列表的 KEY
     */
    protected final static String feedsListKey = "feeds_list";
    /**
     * 实时流的 KEY
     */
    protected final static String realtimeFeedIdKey = "realtime_feed_id";
    /**
     * 匿名动态 KEY
     */
    private final static String anonyRealtimeKey = "anony_realtime";
    /**
     * 发送中的动态 SharedPreferences key
     */
    private final static String feedsSendingKey = "feeds_sending";

    /**
     * Builds the per-feed token that `addFeed` and `updateFeed` post on, so a listener for one
     * feed can subscribe by id alone; the id is appended to a fixed prefix.
     */
    public static EventToken feedUpdateToken(String feedId) {
        return EventToken.of(null, "fdupd" + feedId);
    }

    /**
     * 被归档的 Feed
     */
    protected final Set<Feed> deletedFeeds = Collections.newSetFromMap(new ConcurrentHashMap<Feed, Boolean>());

    /**
     * User 相关的 Feed
     */
    protected final HashMap<String, ListWrapper<String>> userInvolvedFeeds = new HashMap<>();
    /**
     * User 这个人发过的 Feed
     */
    protected final HashMap<String, ListWrapper<String>> userSentFeeds = new HashMap<>();
    /**
     * Map of classifications
     */
    protected final HashMap<Integer, ListWrapper<String>> classifiedFeeds = new HashMap<>();

    @Inject
    public FeedModel() {
        super();
    }

    @Override
    protected String getPrefName() {
        return "feed_pref";
    }

    /**
     * Decides which incoming feeds are dropped before caching: only a non-null feed flagged
     * deleted is removed. Null feeds and type 3 feeds with no original feed or original id always
     * return false, so they are kept even when flagged deleted.
     */
    CollectionUtil.Filter<Feed> deletedFeedFilter = new CollectionUtil.Filter<Feed>() {
        @Override
        public boolean test(Feed feed) {
            if (feed == null) {
                return false;
            } else if (feed.getType() == 3) {
                Feed originalFeed = feed.getOriginalFeed();
                if (originalFeed == null || originalFeed.getFeedId() == null) {
                    return false;
                }
            }
            return feed.isDelete();
        }
    };
    /**
     * Map feed to id.
     */
    CollectionUtil.Mapper<Feed, String> feedIdMapper = new CollectionUtil.Mapper<Feed, String>() {
        @Override
        public String map(Feed feed) {
            // A null feed or null id maps to an empty string instead of null, so
            // `ListWrapper.convert` gets a value for every entry it maps.
            if (feed == null || feed.getFeedId() == null) {
                return "";
            } else {
                return feed.getFeedId();
            }
        }
    };
    /**
     * 动态的缓存池
     */
    protected final AutoStoreSet<Feed> feedPool = loadDataSet(feedsListKey, new EntityTransformer() {
        // Turns a feed into an (id, JSON) pair with the application's Gson, and `deserialize`
        // rebuilds a `Feed` from that JSON.
        @Override
        public Pair serialize(@NonNull Object o) {
            return encodeFeed((Feed) o);
        }

        @Override
        public Object deserialize(@NonNull String json) {
            return decodeFeed(json);
        }

        public Pair<String, String> encodeFeed(@NonNull Feed feed) {
            String feedId = feed.getFeedId();
            String json = App.getApplicationComponent().getGson().toJson(feed);
            return new Pair<>(feedId, json);
        }

        public Feed decodeFeed(@NonNull String json) {
            return App.getApplicationComponent().getGson().fromJson(json, Feed.class);
        }
    });

    /**
     * 实时流中的 Feed 的 Id
     */
    protected final PrefDataSet<String> realtimeFeedIds = loadPrefDataSet(realtimeFeedIdKey);
    /**
     * Anony feeds.
     */
    protected final PrefDataSet<String> anonyFeedIds = loadPrefDataSet(anonyRealtimeKey);
    /**
     * One slot per enum constant, so the array length always matches `FeedType` and is indexed by
     * ordinal.
     */
    protected final FeedsSending feedsSending = new FeedsSending(FeedType.values().length);


    /**
     * Name constants for event tokens of the different feed lists.
     */
    public static interface TokenKey {
        public String feedPoolToken = "FeedPool";
        public String realtimeToken = "Realtime";
        public String involvedFeedToken = "InvolvedFeed";
        public String sentFeedToken = "SentFeedUpdate";

        public String classifiedFeedsToken = "ClassifiedFeeds";
        public String tradeFeedsToken = "TradeFeeds";
        public String issueFeedsToken = "IssueFeeds";

        public String anonyFeedsToken = "AnnoyFeeds";
    }

    /**
     * 添加实时的更新
     */
    public void addRealtimeFeeds(@Nullable EventToken token, ListWrapper<Feed> feeds) {
        // Appends without refreshing, so the realtime id list is extended rather than cleared.
        updateRealtimeFeeds(token, feeds, false);
    }

    /**
     * Searches the live pool first, then the archived set; in both, a feed flagged deleted is
     * skipped. A feed archived by a refresh can therefore still be found while its flag is unset,
     * but one removed through `removeFeedById` cannot, because that call flags it.
     */
    @Nullable
    public Feed findFeedById(String feedId) {
        for (Feed feed : feedPool) {
            if (feed == null) continue;
            String id = feed.getFeedId();
            if (TextUtils.equals(id, feedId)
                    && !feed.isDelete()) {
                return feed;
            }
        }

        for (Feed feed : deletedFeeds) {
            if (feed == null) {
                continue;
            }
            String id = feed.getFeedId();
            if (TextUtils.equals(id, feedId)
                    && !feed.isDelete()) {
                return feed;
            }
        }

        return null;
    }

    /**
     * Add feed to pool and post single update event.
     */
    public void addFeed(Feed feed) {
        // A deleted feed is kept out of the pool, but the per-feed event is still posted so
        // listeners can react to the deletion. Any exception is logged and swallowed.
        try {
            if (!feed.isDelete()) {
                feedPool.add(feed);
            }
            post(new BaseEvent(feedUpdateToken(feed.getFeedId())));
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    /**
     * Update feed and post single update event.
     */
    public void updateFeed(Feed feed, Updater<Feed> updater) {
        // When the feed is not cached, the incoming object itself becomes the target, so
        // `updater.update` receives the same object twice; otherwise it copies from the incoming
        // feed into the cached one.
        try {
            Feed find = findFeedById(feed.getFeedId());
            if (find == null) {
                find = feed;
                if (!feed.isDelete()) {
                    feedPool.add(find);
                }
            }
            updater.update(feed, find);
            post(new BaseEvent(feedUpdateToken(feed.getFeedId())));
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }


    /**
     * 更新匿名动态
     */
    public void updateAnonyFeeds(@Nullable EventToken token, ListWrapper<Feed> feeds, boolean refresh) {
        /**
         * 如果是刷新, 情况之前的内容(重拉)
         */
        if (refresh) {
            // `true` archives every anonymous, null or deleted pool entry before the anonymous id
            // list is emptied.
            archiveFeeds(true);
            anonyFeedIds.clear();
        }
        // An empty page still posts an event with `hasMore` false, so the listener can stop its
        // loading state.
        if (feeds == null || feeds.isEmpty()) {
            Timber.e("收到空数据了诶!");
            post(new AnonyFeedsUpdateEvent(token, refresh, false));
        } else {
            // The filter does two jobs at once: it drops feeds without an id or flagged deleted,
            // and it marks each kept feed anonymous and records its id in order. This mutates the
            // caller's page list.
            CollectionUtil.removeMatching(feeds.getItems(), new CollectionUtil.Filter<Feed>() {
                @Override
                public boolean test(Feed feed) {
                    boolean invalid = feed == null || TextUtils.isEmpty(feed.getFeedId()) ||
                            feed.isDelete();
                    if (!invalid) {
                        feed.setIsAnonymous(true);
                        anonyFeedIds.add(feed.getFeedId());
                    }
                    return invalid;
                }
            });
            feedPool.addAll(feeds.getItems());
            // The id list is saved only after all ids of the page are added.
            anonyFeedIds.save();
            post(new AnonyFeedsUpdateEvent(token, refresh, feeds.hasMore()));
        }
    }

    /**
     * Indexes the pool by id first (a later duplicate overwrites an earlier one), then walks
     * `anonyFeedIds`, so the result follows the stored id order, not the pool order.
     */
    public List<Feed> getAnonyFeeds() {
        Map<String, Feed> feedMap = new HashMap<>();
        for (Feed feed : feedPool) {
            if (feed == null || TextUtils.isEmpty(feed.getFeedId())) continue;
            String id = feed.getFeedId();
            if (anonyFeedIds.contains(id)) {
                feedMap.put(id, feed);
            }
        }
        List<Feed> result = new ArrayList<>();

        // Runs on the still-empty list, so an anonymous feed being sent ends up first.
        addSendingFeed(result, true, 0);

        for (String feedId : anonyFeedIds) {
            Feed feed = feedMap.get(feedId);
            if (feed == null || feed.isDelete()) {
                continue;
            }
            result.add(feed);
        }
        return result;
    }

    /**
     * 添加实时的更新
     */
    public void updateRealtimeFeeds(@Nullable EventToken token, ListWrapper<Feed> feeds, boolean refresh) {
        // Refresh archives non-anonymous, null and deleted pool entries and clears the realtime id
        // list, so the page received next becomes the whole stream.
        Timber.d("更新实时流 Feeds, EventToken: %s, isUpdate: %b", token, refresh);

        /**
         * 如果是刷新, 情况之前的内容(重拉)
         */
        if (refresh) {
            Timber.d("刷新实时流列表");
            archiveFeeds(false);
            realtimeFeedIds.clear();
        }
        if (feeds == null) {
            Timber.d("收到的数据页为 null, 直接 post event");
            post(new RealtimeFeedUpdateEvent(token, new ArrayList<Feed>(), refresh, false));
        } else {
            List<Feed> data = feeds.getItems();
            if (data != null) {
                // `List.remove(Object)` drops only the first null; any further nulls are skipped
                // later by the per-feed callback.
                data.remove(null);
            }
            if (CollectionUtil.isNullOrEmpty(data)) {
                Timber.d("收到的数据列表为空, 直接 post event");
                post(new RealtimeFeedUpdateEvent(token, new ArrayList<Feed>(), refresh, false));
            } else {

                Timber.d("将 Feed 列表存入 FeedPool");

                // Filtering happens before pooling and id recording, so the event's `data` list
                // holds the same feeds whose ids were stored.
                CollectionUtil.removeMatching(data, deletedFeedFilter);

                feedPool.addAll(data);

                Timber.d("将 Feed Id 列表存入 FeedIdPool");

                final UserModel userModel = App.getApplicationComponent().getUserModel();

                // For each feed, records the id in order, pools the original of a type 3 feed, and
                // merges the post author into `UserModel`. A known user is refreshed through
                // `validateInfo` and re-added; an unknown one is created from the `TinyUser`.
                CollectionUtil.each(data, new CollectionUtil.Each<Feed>() {
                    @Override
                    public void accept(Feed feed) {
                        if (feed == null || TextUtils.isEmpty(feed.getFeedId())) return;
                        realtimeFeedIds.add(feed.getFeedId());
                        if (feed.getType() == 3) {
                            if (feed.getOriginalFeed() != null) {
                                feedPool.add(feed.getOriginalFeed());
                                saveUser(feed.getOriginalFeed());
                            }
                        }
                        saveUser(feed);
                    }

                    protected void saveUser(Feed feed) {
                        Post post = feed.getPost();
                        if (post != null) {
                            if (post.getUser() == null || post.getUser().getUserId() == null) {
                                return;
                            }
                            TinyUser tinyUser = post.getUser();
                            User user = userModel.findUser(tinyUser.getUserId());
                            if (user != null) {
                                user.validateInfo(tinyUser);
                                userModel.addUser(user);
                            } else {
                                userModel.addUser(new User(tinyUser));
                            }
                        }
                    }
                });

                /**
                 * 把 FeedIdList 存进 SharedPrefs
                 */

                Timber.d("将 FeedId 列表存入 SharedPref");

                // Saved once after the whole page is recorded.
                realtimeFeedIds.save();

                post(new RealtimeFeedUpdateEvent(token, data, refresh, feeds.hasMore()));
            }
        }

    }

    /**
     * Archive feeds whose anonymity matches the flag, plus null and deleted ones.
     */
    private void archiveFeeds(final boolean filterAnono) {
        // Locks on the pool so the collect-then-remove pair is not interleaved with
        // `removeFeedById`, which locks on the same object. The removed feeds go to `deletedFeeds`
        // rather than being discarded. With `filterAnono` false, every non-anonymous feed goes;
        // with true, every anonymous one goes.
        synchronized (feedPool) {
            ArrayList<Feed> result = CollectionUtil.filter(feedPool, new CollectionUtil.Filter<Feed>() {
                @Override
                public boolean test(Feed feed) {
                    return feed == null || feed.isAnonymous() == filterAnono || feed.isDelete();
                }
            });
            feedPool.removeAll(result);

            deletedFeeds.addAll(result);
        }
    }

    /**
     * 取出实时的更新
     *
     * @return 实时流列表
     */
    public List<Feed> getRealtimeFeeds() {
        // For each stored id, scans the whole pool, so the order follows `realtimeFeedIds`. Any
        // pool entries sharing an id are all added. The sending feed is inserted first, so it
        // heads the list.
        List<Feed> result = new ArrayList<>();

        addSendingFeed(result, false, 0);

        for (String feedId : realtimeFeedIds) {
            for (Feed feed : feedPool) {
                if (feed == null || feed.isDelete()) continue;
                String id = feed.getFeedId();
                if (TextUtils.equals(id, feedId)) {
                    result.add(feed);
                }
            }
        }
        return result;
    }

    /**
     * `refresh` replaces the user's id list. Otherwise the new ids are appended to the existing
     * one, or it becomes the first list when none exists. Filtering mutates the caller's page
     * list, and ids are mapped after filtering, so dropped feeds get no id.
     */
    public void updateUserInvolvedFeeds(EventToken eventToken, String userId, ListWrapper<Feed> listWrapper, boolean refresh) {
        List<Feed> result;
        if (listWrapper == null || listWrapper.getItems() == null) {
            result = new ArrayList<>();
        } else {
            result = listWrapper.getItems();
        }
        CollectionUtil.removeMatching(result, deletedFeedFilter);

        /**
         * 添加到缓存池里面
         */
        feedPool.addAll(result);

        ListWrapper<String> idWrapper = ListWrapper.convert(listWrapper,
                feedIdMapper);
        /**
         * 添加到缓存表里面
         */
        if (refresh) {
            userInvolvedFeeds.put(userId, idWrapper);
        } else {
            ListWrapper<String> wrapper = userInvolvedFeeds.get(userId);
            if (wrapper != null && wrapper.getItems() != null) {
                wrapper.getItems().addAll(idWrapper.getItems());
            } else {
                userInvolvedFeeds.put(userId, idWrapper);
            }
        }
        /**
         * 发布更新
         */
        post(new UserInvolvedFeedUpdateEvent(eventToken, result, refresh, listWrapper != null && listWrapper.hasMore()));
    }

    /**
     * Follows the same merge rule as `updateUserInvolvedFeeds`, keyed by `update`. It also pools
     * the original feed of every item that has one. The event carries the caller's wrapper, whose
     * item list has already been filtered in place.
     */
    public void updateUserSentFeeds(EventToken token, String userId, ListWrapper<Feed> listWrapper, boolean update) {
        List<Feed> result;
        if (listWrapper == null || listWrapper.getItems() == null) {
            result = new ArrayList<>();
        } else {
            result = listWrapper.getItems();
        }
        CollectionUtil.removeMatching(result, deletedFeedFilter);
        ListWrapper<String> idWrapper = ListWrapper.convert(listWrapper,
                feedIdMapper);

        List<Feed> originalFeeds = new ArrayList<>();
        for (Feed feed : result) {
            if (feed == null) continue;
            if (feed.getOriginalFeed() != null) {
                originalFeeds.add(feed.getOriginalFeed());
            }
        }
        /**
         * 添加到缓存列表里面
         */
        feedPool.addAll(result);
        feedPool.addAll(originalFeeds);


        /**
         * 添加到缓存表里面
         */
        if (update) {
            userSentFeeds.put(userId, idWrapper);
        } else {
            ListWrapper<String> wrapper = userSentFeeds.get(userId);
            if (wrapper != null && wrapper.getItems() != null) {
                wrapper.getItems().addAll(idWrapper.getItems());
            } else {
                userSentFeeds.put(userId, idWrapper);
            }
        }
        /**
         * 发布更新
         */
        post(new UserSentFeedUpdateEvent(token, listWrapper, update, listWrapper != null && listWrapper.hasMore()));

    }

    public void updateClassifiedFeeds(EventToken eventToken, int classify, ListWrapper<Feed> listWrapper, boolean update) {
        List<Feed> result;
        if (listWrapper == null || listWrapper.getItems() == null) {
            result = new ArrayList<>();
        } else {
            result = listWrapper.getItems();
        }
        // Logs the whole incoming page as JSON before filtering.
        Timber.i(App.getApplicationComponent().getGson().toJson(result));
        CollectionUtil.removeMatching(result, deletedFeedFilter);

        /**
         * 添加到缓存池里面
         */
        feedPool.addAll(result);
        ListWrapper<String> idWrapper = ListWrapper.convert(listWrapper,
                feedIdMapper);
        /**
         * 添加到缓存表里面
         */

        if (!classifiedFeeds.containsKey(classify)) {
            classifiedFeeds.put(classify, new ListWrapper<String>());
        }
        ListWrapper<String> wrapper = classifiedFeeds.get(classify);

        // `update` builds a fresh wrapper holding only this page's ids. Otherwise ids are appended
        // to the stored wrapper, creating its item list if missing. In both cases the count and
        // `hasMore` come from the latest page only.
        if (update) {
            wrapper = new ListWrapper<>();
            wrapper.setCount(listWrapper != null ? listWrapper.getCount() : 0);
            wrapper.setItems(idWrapper.getItems());
        } else {
            if (wrapper == null) {
                wrapper = new ListWrapper<>();
            }
            wrapper.setCount(listWrapper != null ? listWrapper.getCount() : 0);
            if (wrapper.getItems() == null) {
                wrapper.setItems(new ArrayList<String>());
            }
            wrapper.getItems().addAll(idWrapper.getItems());
        }
        wrapper.setHasMore(listWrapper != null && listWrapper.hasMore());
        classifiedFeeds.put(classify, wrapper);

        post(new ClassifiedFeedsUpdateEvent(eventToken, classify, update, listWrapper != null && listWrapper.hasMore()));
    }

    /**
     * Walks stored ids first and scans the pool for each, so the order follows the id list. The
     * sending feed is inserted at index 0 after the list is built, so it still comes first. A
     * classification never loaded yields an empty list with count 0 and `hasMore` false.
     */
    public ListWrapper<Feed> getClassifiedFeeds(int classify) {
        ListWrapper<String> wrapper = classifiedFeeds.get(classify);

        List<String> ids = wrapper == null || CollectionUtil.isNullOrEmpty(wrapper.getItems()) ? new ArrayList<String>()
                : wrapper.getItems();

        List<Feed> result = new ArrayList<>();
        for (String id : ids) {
            for (Feed feed : feedPool) {
                if (feed == null || feed.isDelete()) continue;
                if (TextUtils.equals(feed.getFeedId(), id)) {
                    result.add(feed);
                }
            }
        }

        addSendingFeed(result, false, classify);

        ListWrapper<Feed> wrapper1 = new ListWrapper<>();
        wrapper1.setCount(wrapper == null ? 0 : wrapper.getCount());
        wrapper1.setHasMore(wrapper != null && wrapper.hasMore());
        wrapper1.setItems(result);
        return wrapper1;
    }

    /**
     * Picks the sending slot from the flags through `getFeedType` and handles it by status. Status
     * 2 clears the slot without showing it. Status 3 shows it at index 0 once, then clears it.
     * Status 1 shows it and keeps it. Any other status leaves both list and slot untouched.
     */
    void addSendingFeed(List<Feed> result, boolean anonymous, int classification) {
        FeedType feedType = getFeedType(anonymous, classification);

        Feed sendingFeed = getSendingFeed(feedType);

        if (sendingFeed != null) {
            if (sendingFeed.getStatus() == 2) {
                setSendingFeed(anonymous, classification, null);
            } else if (sendingFeed.getStatus() == 3) {
                result.add(0, sendingFeed);
                setSendingFeed(anonymous, classification, null);
            } else if (sendingFeed.getStatus() == 1) {
                result.add(0, sendingFeed);
            }
        }
    }

    /**
     * Keeps each pool feed that is not deleted and whose id is in the user's stored list. It tests
     * membership with `List.contains`, so each check is linear in the id list.
     */
    public ListWrapper<Feed> getUserSentFeeds(String userId) {
        ListWrapper<String> wrapper = userSentFeeds.get(userId);


        final List<String> idList = wrapper == null || CollectionUtil.isNullOrEmpty(wrapper.getItems()) ? new ArrayList<String>()
                : wrapper.getItems();

        ArrayList<Feed> resultData = CollectionUtil.select(feedPool, new CollectionUtil.Filter<Feed>() {
            @Override
            public boolean test(Feed feed) {
                return feed != null && !feed.isDelete() && idList.contains(feed.getFeedId());
            }
        });

        ListWrapper<Feed> result = new ListWrapper<>();
        result.setCount(wrapper == null ? 0 : wrapper.getCount());
        result.setHasMore(wrapper != null && wrapper.hasMore());
        result.setItems(resultData);
        return result;
    }

    /**
     * The filter removes null pool entries too. It also sets the delete flag on every matching
     * feed, so copies held elsewhere, for example in `deletedFeeds`, stop being returned by
     * `findFeedById`.
     */
    public void removeFeedById(String feedId) {
        final String id = feedId;
        CollectionUtil.Filter<Feed> feedFilter = new CollectionUtil.Filter<Feed>() {

            @Override
            public boolean test(Feed feed) {
                boolean result = (feed == null || TextUtils.equals(feed.getFeedId(), id));
                if (result && feed != null) {
                    feed.setDelete(1);
                }
                return result;
            }
        };
        synchronized (feedPool) {
            CollectionUtil.removeMatching(feedPool, feedFilter);
        }

        // The id is then stripped from every list. A wrapper with no item list throws; that
        // failure is logged, and the loop moves on to the rest.
        realtimeFeedIds.remove(feedId);
        anonyFeedIds.remove(feedId);
        for (ListWrapper<String> feedIds : classifiedFeeds.values()) {
            try {
                feedIds.getItems().remove(feedId);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }

        for (ListWrapper<String> feedIds : userInvolvedFeeds.values()) {
            try {
                feedIds.getItems().remove(feedId);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }

        for (ListWrapper<String> feedIds : userSentFeeds.values()) {
            try {
                feedIds.getItems().remove(feedId);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
    }

    /**
     * Event type carrying only a token.
     */
    public static class FeedUploadImageFailEvent extends BaseEvent {
        public FeedUploadImageFailEvent(EventToken token) {
            super(token);
        }
    }
    /**
     * Event type carrying only a token.
     */
    public static class FeedSendingEvent extends BaseEvent {
        public FeedSendingEvent(EventToken token) {
            super(token);
        }
    }
    /**
     * Event carrying the id of the feed it concerns next to its token.
     */
    public static class FeedDeleteEvent extends BaseEvent {
        public final String feedId;

        public FeedDeleteEvent(EventToken token, String feedId) {
            super(token);
            this.feedId = feedId;
        }
    }

    /**
     * Posted by `updateAnonyFeeds`, with whether the page was a refresh and whether more pages
     * exist.
     */
    public static class AnonyFeedsUpdateEvent extends BaseEvent {
        public final boolean isRefresh;
        public final boolean hasMore;

        public AnonyFeedsUpdateEvent(EventToken token, boolean isRefresh, boolean hasMore) {
            super(token);
            this.isRefresh = isRefresh;
            this.hasMore = hasMore;
        }
    }

    /**
     * Carries the classification the update applies to, so one listener can tell boards apart.
     * `updateClassifiedFeeds` passes its update flag and `hasMore` into the two boolean
     * parameters, in that order.
     */
    public static class ClassifiedFeedsUpdateEvent extends DataSetUpdateEvent {
        private int classification;

        public ClassifiedFeedsUpdateEvent(EventToken token, int classification, boolean retryable, boolean silent) {
            super(token, retryable, silent);
            this.classification = classification;
        }

        public int getClassification() {
            return classification;
        }

        public void setClassification(int classification) {
            this.classification = classification;
        }
    }

    /**
     * Carries the full fetched wrapper, not just its items.
     */
    public static class UserSentFeedUpdateEvent extends DataSetUpdateEvent {
        ListWrapper<Feed> feeds;

        public UserSentFeedUpdateEvent(EventToken token, ListWrapper<Feed> feeds, boolean retryable, boolean silent) {
            super(token, retryable, silent);
            this.feeds = feeds;
        }

        public ListWrapper<Feed> getFeeds() {
            return feeds;
        }
    }

    public static class UserInvolvedFeedUpdateEvent extends DataSetUpdateEvent {
        List<Feed> feeds;

        public UserInvolvedFeedUpdateEvent(EventToken token, List<Feed> feeds, boolean retryable, boolean silent) {
            super(token, retryable, silent);
            this.feeds = feeds;
        }

        public List<Feed> getFeeds() {
            return feeds;
        }
    }

    /**
     * Carries the filtered page, or an empty list when nothing was received.
     */
    public static class RealtimeFeedUpdateEvent extends DataSetUpdateEvent {

        private List<Feed> feeds;

        public RealtimeFeedUpdateEvent(EventToken token, List<Feed> feeds, boolean retryable, boolean silent) {
            super(token, retryable, silent);
            this.feeds = feeds;
        }

        public List<Feed> getFeeds() {
            return feeds;
        }
    }


    /**
     * Overwrites the slot for the type derived from the flags; passing null clears it.
     */
    public void setSendingFeed(boolean anonymous, int classification, Feed feed) {
        FeedType feedType = getFeedType(anonymous, classification);
        Timber.i("type: %d", feedType.ordinal());
        feedsSending.putSendingFeed(feedType, feed);
    }

    /**
     * The anonymous flag wins over classification. Otherwise 1 maps to TRADE, 2 to ISSUE, and 0 or
     * any other value to REALNAME; for example, `(false, 7)` gives REALNAME.
     */
    public static FeedType getFeedType(boolean anonymous, int classification) {
        FeedType feedType;
        if (anonymous) {
            feedType = FeedType.ANONY;
        } else {
            switch (classification) {
                case 0:
                    feedType = FeedType.REALNAME;
                    break;
                case 1:
                    feedType = FeedType.TRADE;
                    break;
                case 2:
                    feedType = FeedType.ISSUE;
                    break;
                default:
                    feedType = FeedType.REALNAME;
            }
        }
        return feedType;
    }

    public static enum FeedType {
        REALNAME,
        ANONY,
        TRADE,
        ISSUE;

        /**
         * The key differs per constant through its ordinal, so reordering the constants changes
         * every key.
         */
        public String getSendPostKey() {
            return "SEND_POST" + ordinal();
        }
    }

    /**
     * Marks the feed local and sets status 2 before storing it. The next `addSendingFeed` read for
     * that type therefore clears the slot without showing the feed.
     */
    public void setLocalSendingFeed(boolean anonymous, int classification, Feed sendingFeed) {
        sendingFeed.setIsLocal(true);
        sendingFeed.setStatus(2);
        setSendingFeed(anonymous, classification, sendingFeed);
    }

    /**
     * Fixed array of sending feeds, one per `FeedType` ordinal; a put replaces any previous feed
     * of that type.
     */
    class FeedsSending {
        protected Feed[] sendingFeeds;

        public FeedsSending(int size) {
            this.sendingFeeds = new Feed[size];
        }

        void putSendingFeed(FeedType key, Feed feed) {
            this.sendingFeeds[key.ordinal()] = feed;
        }

        Feed getSendingFeed(FeedType key) {
            return sendingFeeds[key.ordinal()];
        }

        /**
         * Changes the status of the stored feed in place, which decides how `addSendingFeed`
         * treats it on the next read. An empty slot is ignored.
         */
        void setSendingStatus(FeedType type, int status) {
            Timber.i("TypeValue: %d", type.ordinal());
            Feed feed = this.sendingFeeds[type.ordinal()];
            if (feed != null) {
                feed.setStatus(status);
            }
        }
    }

    public void setSendingStatus(FeedType type, int status) {
        this.feedsSending.setSendingStatus(type, status);
    }

    public Feed getSendingFeed(FeedType feedType) {
        return feedsSending.getSendingFeed(feedType);
    }

    /**
     * The anonymous list and the realtime list (classification 0) get the id at the front and are
     * saved at once. Other classifications only get it in memory. The feed is pooled in every case
     * except null.
     */
    public void cacheFeed(Feed feed, boolean anonymous, int classification) {
        if (feed == null) {
            return;
        }
        List<String> items;
        if (anonymous) {
            anonyFeedIds.addFirst(feed.getFeedId());
            anonyFeedIds.save();
        } else {
            ListWrapper<String> wrapper = classifiedFeeds.get(classification);
            // Only a stored list, empty or not, receives the id. A board not loaded yet has none: the
            // id then goes into a list that is never stored, and only the pool keeps the feed.
            if (wrapper == null || wrapper.getItems() == null) {
                items = new ArrayList<>();
            } else {
                items = wrapper.getItems();
            }
            switch (classification) {
                case 0:
                    realtimeFeedIds.addFirst(feed.getFeedId());
                    realtimeFeedIds.save();
                    break;
                default:
                    items.add(0, feed.getFeedId());
                    break;
            }
        }
        feedPool.add(feed);
    }
}
