/*
 * Caches users, plus the friend, indirect-friend, common-friend and recent-visitor lists fetched
 * for each user id. Users go into userSet, serialized as a pair of user id and Gson JSON, while
 * the per-id lists live only in HashMaps; three integer stores keep the friend, visitor and
 * indirect-friend totals. Each update method filters the incoming items, most of them replace or
 * extend the cached list depending on refresh, and each posts an update event; the matching getter
 * reads the cache back. Indirect friends are cached as ids only and are resolved through userSet
 * when read.
 */
package cn.sylenix.campus.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.DataSetUpdateEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class UserModel extends ModelWithDB
{
  protected static final String usersKey = "users";
  protected static final String friendNoKey = "friendNo";
  protected static final String visitorNoKey = "visitorNo";
  protected static final String indirectFriendNoKey = "indirectFriendNo";
  /**
   * Accepts a visitor only when the visitor, its user, and that user's id and name are all
   * non-null.
   */
  public static final CollectionUtil.Filter<RecentVisitor> recentVisitorFilter = new CollectionUtil.Filter<RecentVisitor>()
  {
    @Override
    public boolean test(RecentVisitor visitor)
    {
      boolean flag = false;
      if (visitor != null)
      {
        User user = visitor.getUser();
        flag = false;
        if (user != null)
        {
          String userId = visitor.getUser().getUserId();
          flag = false;
          if (userId != null)
          {
            String userName = visitor.getUser().getUserName();
            flag = false;
            if (userName != null)
              flag = true;
          }
        }
      }
      return flag;
    }
  };
  /**
   * Accepts a user only when it is non-null and has both an id and a name; every path that adds to
   * userSet applies it except updateUser.
   */
  public static final CollectionUtil.Filter<User> userFilter = new CollectionUtil.Filter<User>()
  {
	@Override
	public boolean test(User user) {
	  boolean flag = false;
	  if (user != null) {
		String userName = user.getUserName();
	    if ((user.getUserId() != null) && (userName != null))
	      flag = true;
	  }
	  return flag;
	}
  };
  /**
   * Field initializers run in declaration order, so gson5 is already set when loadDataSet receives
   * the transformer that reads it.
   */
  Gson gson5=App.getApplicationComponent().getGson();
  private ModelWithDB.AutoStoreSet<User> userSet = loadDataSet("users", new ModelWithDB.EntityTransformer<User>()
  {
    @Override
    public Pair<String, String> serialize(@NonNull User user)
    {
      // Pairs the user id with the user's full JSON form; deserialize rebuilds the user from that
      // JSON alone.
      Pair<String, String> pair = new Pair<String, String>(user.getUserId(), gson5.toJson(user));
      return pair;
    }

    @Override
    public User deserialize(@NonNull String json) {
      User user = gson5.fromJson(json, User.class);
      
      return user;
    }
  });
  /**
   * These maps are in-memory caches keyed by the userId passed to the update methods, null
   * included, and they start empty for each new model.
   */
  private HashMap<String, ListWrapper<RecentVisitor>> recentVisitorsByUser = new HashMap<>();
  private HashMap<String, ListWrapper<User>> friendListsByUser = new HashMap<>();
  private AutoStoreData<Integer> friendNoStore = loadData("friendNo", Integer.class);
  /**
   * Holds ids rather than users; getIndirectFriendList resolves them through userSet.
   */
  private HashMap<String, ListWrapper<String>> indirectFriendIdsByUser = new HashMap<>();
  private AutoStoreData<Integer> visitorNoStore = loadData("visitorNo", Integer.class);
  private AutoStoreData<Integer> indirectFriendNoStore = loadData("indirectFriendNo", Integer.class);
  private HashMap<String, ListWrapper<User>> commonFriendsByUser = new HashMap<>();

  @Inject
  public UserModel()
  {
  }

  @Override
  protected String getPrefName()
  {
    return "user_pref";
  }

  public List<User> getAllUsers()
  {
    // Copies into a new list, so callers can change it without touching userSet.
    return new ArrayList<>(this.userSet);
  }

  public void addUser(User user)
  {
    if (userFilter.test(user))
      this.userSet.add(user);
  }

  public void addUsers(List<User> users)
  {
    // users must be non-null; null entries and users without an id or a name are skipped.
    Iterator<User> iterator = users.iterator();
    while (iterator.hasNext())
    {
      User user = iterator.next();
      if (userFilter.test(user))
        this.userSet.add(user);
    }
  }

  /**
   * An unknown id adds user itself, so the updater then receives the same object twice. Any
   * exception, including from a null user, is only logged.
   */
  public void updateUser(User user, Updater<User> updater)
  {
    try
    {
      User existing = findUser(user.getUserId());
      if (existing == null)
      {
        this.userSet.add(user);
        existing = user;
      }
      // The incoming user is passed first and the stored one second.
      updater.update(user, existing);
    }
    catch (Exception e)
    {
      Timber.e(e, "wtf");
    }
  }

  public User findUser(final String userId)
  {
    return CollectionUtil.find(this.userSet, new CollectionUtil.Filter<User>()
    {
      @Override
      public boolean test(User user)
      {
        // TextUtils.equals treats two nulls as equal, so a null userId matches a stored user whose
        // id is null.
        return (user != null) && (TextUtils.equals(user.getUserId(), userId));
      }
    });
  }

  @NonNull
  public List<User> findUsers(Collection<String> userIds)
  {
    ArrayList<User> users = new ArrayList<>();
    // Returns an empty list for null or empty ids or an empty userSet. Each id is looked up
    // separately, so the result follows the order of userIds, skips unknown ids and repeats a user
    // whose id appears twice.
    if ((!CollectionUtil.isNullOrEmpty(userIds)) && (!CollectionUtil.isNullOrEmpty(this.userSet)))
    {
      Iterator<String> iterator = userIds.iterator();
      while (iterator.hasNext())
      {
        User user = findUser(iterator.next());
        if ((user != null) && (user.getUserId() != null) && (user.getUserName() != null))
        {
          users.add(user);
        }
      }
    }
    return users;
  }

  public synchronized void saveUser(User user)
  {
    if (user != null)
      this.userSet.saveToDb(user);
  }

  @Nullable
  public ListWrapper<RecentVisitor> getRecentVisitors(@Nullable String userId)
  {
    // Re-filters the cached items and writes the filtered list back into the same wrapper, so the
    // cache keeps the cleaned list; returns null when nothing is cached for this id.
    ListWrapper<RecentVisitor> cached = this.recentVisitorsByUser.get(userId);
    if ((cached != null) && (!CollectionUtil.isNullOrEmpty(cached.getItems())))
      cached.setItems(CollectionUtil.filter(cached.getItems(), recentVisitorFilter));
    return cached;
  }

  public synchronized void updateRecentVisitors(@Nullable EventToken token, String userId, ListWrapper<RecentVisitor> visitors)
  {
    if (visitors != null)
      visitors.setItems(CollectionUtil.filter(visitors.getItems(), recentVisitorFilter));
    // A null visitors argument is stored as is, replacing any earlier entry, and the event carries
    // the same wrapper object that was cached.
    this.recentVisitorsByUser.put(userId, visitors);
    post(new VisitorCacheUpdateEvent(token, visitors));
  }

  public synchronized void updateFriendList(EventToken token, String userId, ListWrapper<User> friends, boolean refresh)
  {
    List<User> users;
    // The friend total is read from the incoming count before that count is overwritten below with
    // the filtered page size, and only when AccountModel.isCurrentUser accepts userId.
    if ((App.getApplicationComponent().getAccountModel().isCurrentUser(userId)) && (friends != null))
      setFriendNo(friends.getCount());
    if (friends == null)
    {
      Timber.d("updateFriendListOfUser: listWrapper is null");
      friends = new ListWrapper<>();
      users = new ArrayList<>();
    }
    else if (friends.getItems() == null)
    {
      Timber.d("updateFriendListOfUser: listWrapper.getItems is null");
      users = new ArrayList<>();
    }
    else
    {
      users = CollectionUtil.filter(friends.getItems(), userFilter);
    }
    // From here on friends is non-null and its count is the number of valid users on this page;
    // e.g. 10 sent with 1 lacking a name gives 9.
    friends.setItems(users);
    friends.setCount(users.size());
    ListWrapper<User> cached = this.friendListsByUser.get(userId);
    // refresh replaces the cached list; otherwise this page is appended to the cached list
    // and duplicates are removed. The event carries only this page.
    if (refresh)
    {
      Timber.d("clear old cache");
      CollectionUtil.removeDuplicates(friends.getItems());
      this.friendListsByUser.put(userId, friends);
    }
    else if ((cached != null) && (cached.getItems() != null))
    {
      // E.g. 20 cached users plus a page of 10 sharing 2 of them leave 28 items if
      // removeDuplicates treats those as repeats; count then becomes 28 and hasMore follows this
      // page.
      cached.getItems().addAll(users);
      CollectionUtil.removeDuplicates(cached.getItems());
      cached.setCount(cached.getItems().size());
      cached.setHasMore(friends.hasMore());
    }
    else
    {
      CollectionUtil.removeDuplicates(friends.getItems());
      this.friendListsByUser.put(userId, friends);
    }

    Timber.d("Friend list updated");
    post(new FriendListUpdateEvent(token, users, refresh, (friends != null) && (friends.hasMore())));
  }

  public ListWrapper<User> getFriendList(String userId)
  {
    ListWrapper<User> cached = this.friendListsByUser.get(userId);
    // Same write-back filtering as getRecentVisitors, using userFilter; returns null when nothing
    // is cached.
    if ((cached != null) && (!CollectionUtil.isNullOrEmpty(cached.getItems())))
      cached.setItems(CollectionUtil.filter(cached.getItems(), userFilter));
    return cached;
  }

  public synchronized void updateIndirectFriendList(EventToken token, String userId, ListWrapper<User> friends, boolean refresh) {
    Timber.d("更新二度好友数据");
    List<User> users;
    if (friends == null)
    {
      Timber.d("updateIndirectFriendListOfUser: listWrapper is null");
      users = new ArrayList<>();
    }
    else if (friends.getItems() == null)
    {
      Timber.d("updateIndirectFriendListOfUser: listWrapper.getItems is null");
      users = new ArrayList<>();
    }
    else {
      users = CollectionUtil.filter(friends.getItems(), userFilter);
    }
    // Valid users go into userSet so that getIndirectFriendList can resolve the cached ids later.
    this.userSet.addAll(users);
    if ((App.getApplicationComponent().getAccountModel().isCurrentUser(userId)) && (friends != null))
      setIndirectFriendNo(friends.getCount());
    ListWrapper<String> cached = this.indirectFriendIdsByUser.get(userId);
    ArrayList<String> userIds = CollectionUtil.filterMap(users, userFilter, new CollectionUtil.Mapper<User, String>()
    {
      @Override
      public String map(User user)
      {
        return user.getUserId();
      }
    });
    // Only the ids are cached; the users themselves live in userSet.
    ListWrapper<String> idWrapper = new ListWrapper<>();
    // Unlike the friend list, the count keeps the incoming wrapper's own count rather than the
    // filtered size, so it can exceed the number of ids held.
    idWrapper.setCount(friends == null ? 0 : friends.getCount());
    idWrapper.setHasMore((friends != null) && (friends.hasMore()));
    idWrapper.setItems(userIds);

    // refresh replaces the cached idWrapper; otherwise they are appended to the existing list when
    // one exists.
    if (refresh)
      this.indirectFriendIdsByUser.put(userId, idWrapper);
    else if ((cached != null) && (cached.getItems() != null)) {
      // Appended ids are deduplicated, while count and hasMore come from this page; the refresh
      // and first-page branches store ids without deduplication.
      cached.getItems().addAll(userIds);
      CollectionUtil.removeDuplicates(cached.getItems());
      cached.setCount(idWrapper.getCount());
      cached.setHasMore(idWrapper.hasMore());
    }
    else {
      this.indirectFriendIdsByUser.put(userId, idWrapper);
    }
    
    Timber.d("二度好友列表已更新, 一共 %d 个", users.size());
    // The event carries no users, only the refresh and hasMore flags.
    post(new IndirectFriendListUpdateEvent(token, refresh, (friends != null) && (friends.hasMore())));
  }

  public ListWrapper<User> getIndirectFriendList(String userId) {
    Timber.d("获取用户的二度好友列表, userId=%s", userId);
    ListWrapper<String> cached = this.indirectFriendIdsByUser.get(userId);
    // Ids whose users are missing from userSet, or lack an id or a name, are dropped, so items can
    // be fewer than count. Never returns null: with nothing cached the result is empty, with count
    // 0 and hasMore false.
    List<User> users = findUsers((cached != null) && (cached.getItems() != null) ? cached.getItems() : new ArrayList<String>());
    ListWrapper<User> result = new ListWrapper<User>();
    result.setItems(users);
    result.setCount(cached == null ? 0 : cached.getCount());
    result.setHasMore((cached != null) && (cached.hasMore()));
    return result;
  }

  @Nullable
  public ListWrapper<User> getCommonFriends(String userId)
  {
    // Returns null both when no entry exists and when a null wrapper was stored for this id.
    return this.commonFriendsByUser.containsKey(userId) ? this.commonFriendsByUser.get(userId) : null;
  }

  /**
   * Replaces the entry when refresh is set or no usable list is cached; otherwise appends the
   * items and takes the new count.
   */
  public synchronized void updateCommonFriends(@Nullable EventToken token, String userId, ListWrapper<User> friends, boolean refresh)
  {
    if (friends != null)
      friends.setItems(CollectionUtil.filter(friends.getItems(), userFilter));
    if (this.commonFriendsByUser.containsKey(userId))
    {
      ListWrapper<User> cached = this.commonFriendsByUser.get(userId);
      if ((refresh) || (cached == null) || (cached.getItems() == null))
        this.commonFriendsByUser.put(userId, friends);
      else if ((friends != null) && (friends.getItems() != null))
      {
        // Appended items are not deduplicated, and count is replaced by this page's count rather
        // than the new list size.
        cached.getItems().addAll(friends.getItems());
        cached.setCount(friends.getCount());
      }
    }
    else
    {
      this.commonFriendsByUser.put(userId, friends);
    }
    // userId travels as the event's cacheKey, and the event carries only this page.
    post(new CommonFriendUpdateEvent(token, friends, userId, refresh, (friends != null) && (friends.hasMore())));
  }

  public int getFriendNo()
  {
    return this.friendNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  public void setFriendNo(int count) {
    // Negative totals are stored as 0, e.g. -3 becomes 0; getFriendNo also returns 0 when nothing
    // is stored.
    if (count < 0)
      count = 0;
    this.friendNoStore.setValue(Integer.valueOf(count));
  }

  public int getVisitorNo()
  {
    return this.visitorNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  public void setVisitorNo(int count) {
    if (count < 0)
      count = 0;
    this.visitorNoStore.setValue(Integer.valueOf(count));
  }

  public int getIndirectFriendNo()
  {
    return this.indirectFriendNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  public void setIndirectFriendNo(int count) {
    if (count < 0)
      count = 0;
    this.indirectFriendNoStore.setValue(Integer.valueOf(count));
  }

  /**
   * Signals a change to the indirect-friend cache without carrying any of its data.
   */
  public static class IndirectFriendListUpdateEvent extends DataSetUpdateEvent
  {
    public IndirectFriendListUpdateEvent(EventToken token, boolean refresh, boolean hasMore)
    {
      super(token, refresh, hasMore);
    }
  }

  /**
   * Carries the page of common friends just received, with cacheKey holding the user id it was
   * cached under.
   */
  public static class CommonFriendUpdateEvent extends DataSetUpdateEvent
  {
    ListWrapper<User> friends;
    String cacheKey;

    public CommonFriendUpdateEvent(EventToken token, ListWrapper<User> friends, String cacheKey, boolean refresh, boolean hasMore)
    {
      super(token, refresh, hasMore);
      this.friends = friends;
      this.cacheKey = cacheKey;
    }

    public String getCacheKey()
    {
      return this.cacheKey;
    }

    public ListWrapper<User> getFriends() {
      return this.friends;
    }
  }

  public static class VisitorCacheUpdateEvent extends BaseEvent
  {
    private ListWrapper<RecentVisitor> visitors;

    public VisitorCacheUpdateEvent(EventToken token, ListWrapper<RecentVisitor> visitors)
    {
      super(token);
      this.visitors = visitors;
    }

    public ListWrapper<RecentVisitor> getVisitors() {
      return this.visitors;
    }
  }

  /**
   * Carries only the filtered users of the page just received, not the merged cache.
   */
  public static class FriendListUpdateEvent extends DataSetUpdateEvent
  {
    private List<User> users;

    public FriendListUpdateEvent(EventToken token, List<User> users, boolean refresh, boolean hasMore)
    {
      super(token, refresh, hasMore);
      this.users = users;
    }

    public List<User> getUsers() {
      return this.users;
    }
  }

  public static abstract interface TokenKey
  {
    public static final String friendListKey = "friendList";
    public static final String recentVisitorsKey = "recentVisitors";
    public static final String commonFriendsKey = "commonFriends";
    public static final String indirectFriendListKey = "indirectFriendList";
  }
}
