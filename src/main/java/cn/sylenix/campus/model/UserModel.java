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
   * Keeps visitors whose user has both a user id and a user name; a null at any level drops the
   * entry.
   */
  public static final CollectionUtil.Filter<RecentVisitor> recentVisitorFilter = new CollectionUtil.Filter<RecentVisitor>()
  {
    @Override
    public boolean test(RecentVisitor paramAnonymousRecentVisitor)
    {
      boolean flag = false;
      if (paramAnonymousRecentVisitor != null)
      {
        User localUser = paramAnonymousRecentVisitor.getUser();
        flag = false;
        if (localUser != null)
        {
          String str = paramAnonymousRecentVisitor.getUser().getUserId();
          flag = false;
          if (str != null)
          {
            String localObject = paramAnonymousRecentVisitor.getUser().getUserName();
            flag = false;
            if (localObject != null)
              flag = true;
          }
        }
      }
      return flag;
    }
  };
  /**
   * Keeps non-null users that have both a user id and a user name.
   */
  public static final CollectionUtil.Filter<User> userFilter = new CollectionUtil.Filter<User>()
  {
	@Override
	public boolean test(User paramAnonymousUser) {
	  boolean flag = false;
	  if (paramAnonymousUser != null) {
		String str = paramAnonymousUser.getUserName();
	    if ((paramAnonymousUser.getUserId() != null) && (str != null))
	      flag = true;
	  }
	  return flag;
	}
  };
  /**
   * Must stay above userSet: field initializers run in textual order, and the transformer below
   * reads gson5 whenever loadDataSet invokes it.
   */
  Gson gson5=App.getApplicationComponent().getGson();
  private ModelWithDB.AutoStoreSet<User> userSet = loadDataSet("users", new ModelWithDB.EntityTransformer<User>()
  {
    // Stored under the user id, with the whole user as Gson JSON for the value.
    @Override
    public Pair<String, String> serialize(@NonNull User paramAnonymousUser)
    {
      Pair<String, String> pair = new Pair<String, String>(paramAnonymousUser.getUserId(), gson5.toJson(paramAnonymousUser));
      return pair;
    }

    @Override
    public User deserialize(@NonNull String paramAnonymousString) {
      User localUser = gson5.fromJson(paramAnonymousString, User.class);
      
      return localUser;
    }
  });
  /**
   * These per-user caches live only in memory, unlike the counts loaded through loadData.
   */
  private HashMap<String, ListWrapper<RecentVisitor>> recentVisitorsByUser = new HashMap<>();
  private HashMap<String, ListWrapper<User>> friendListsByUser = new HashMap<>();
  private AutoStoreData<Integer> friendNoStore = loadData("friendNo", Integer.class);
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

  /**
   * Returns a new list, so callers may change it without touching userSet.
   */
  public List<User> getAllUsers()
  {
    return new ArrayList<>(this.userSet);
  }

  public void addUser(User paramUser)
  {
    if (userFilter.test(paramUser))
      this.userSet.add(paramUser);
  }

  /**
   * Users without an id or a name are skipped; a null list throws.
   */
  public void addUsers(List<User> paramList)
  {
    Iterator<User> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      User localUser = localIterator.next();
      if (userFilter.test(localUser))
        this.userSet.add(localUser);
    }
  }

  /**
   * An unknown id adds paramUser itself, so the updater then receives the same object twice. Any
   * exception, including from a null user, is only logged.
   */
  public void updateUser(User paramUser, Updater<User> paramUpdater)
  {
    try
    {
      User localUser = findUser(paramUser.getUserId());
      if (localUser == null)
      {
        this.userSet.add(paramUser);
        localUser = paramUser;
      }
      paramUpdater.update(paramUser, localUser);
    }
    catch (Exception localException)
    {
      Timber.e(localException, "wtf", new Object[0]);
    }
  }

  /**
   * Matches on user id with TextUtils.equals; each call walks userSet through CollectionUtil.find.
   */
  public User findUser(final String paramString)
  {
    return CollectionUtil.find(this.userSet, new CollectionUtil.Filter<User>()
    {
      @Override
      public boolean test(User paramAnonymousUser)
      {
        return (paramAnonymousUser != null) && (TextUtils.equals(paramAnonymousUser.getUserId(), paramString));
      }
    });
  }

  /**
   * Result follows input id order; unknown ids and users lacking a name are skipped, and empty
   * input or an empty set gives an empty list.
   */
  @NonNull
  public List<User> findUsers(Collection<String> paramCollection)
  {
    ArrayList<User> localList = new ArrayList<>();
    if ((!CollectionUtil.isNullOrEmpty(paramCollection)) && (!CollectionUtil.isNullOrEmpty(this.userSet)))
    {
      Iterator<String> localIterator = paramCollection.iterator();
      while (localIterator.hasNext())
      {
        User localUser = findUser(localIterator.next());
        if ((localUser != null) && (localUser.getUserId() != null) && (localUser.getUserName() != null))
        {
          localList.add(localUser);
        }
      }
    }
    return localList;
  }

  public synchronized void saveUser(User paramUser)
  {
    if (paramUser != null)
      this.userSet.saveToDb(paramUser);
  }

  /**
   * Refilters the cached items in place on each read; returns null when nothing is cached for the
   * key.
   */
  @Nullable
  public ListWrapper<RecentVisitor> getRecentVisitors(@Nullable String paramString)
  {
    ListWrapper<RecentVisitor> localListWrapper = this.recentVisitorsByUser.get(paramString);
    if ((localListWrapper != null) && (!CollectionUtil.isNullOrEmpty(localListWrapper.getItems())))
      localListWrapper.setItems(CollectionUtil.filter(localListWrapper.getItems(), recentVisitorFilter));
    return localListWrapper;
  }

  /**
   * A null wrapper is cached as null and the event is still posted.
   */
  public synchronized void updateRecentVisitors(@Nullable EventToken paramEventToken, String paramString, ListWrapper<RecentVisitor> paramListWrapper)
  {
    if (paramListWrapper != null)
      paramListWrapper.setItems(CollectionUtil.filter(paramListWrapper.getItems(), recentVisitorFilter));
    this.recentVisitorsByUser.put(paramString, paramListWrapper);
    post(new VisitorCacheUpdateEvent(paramEventToken, paramListWrapper));
  }

  public synchronized void updateFriendList(EventToken paramEventToken, String paramString, ListWrapper<User> paramListWrapper, boolean paramBoolean)
  {
    List<User> localList;
    // The stored friend count takes the server count before filtering, and only for the current
    // user.
    if ((App.getApplicationComponent().getAccountModel().isCurrentUser(paramString)) && (paramListWrapper != null))
      setFriendNo(paramListWrapper.getCount());
    if (paramListWrapper == null)
    {
      Timber.d("updateFriendListOfUser: listWrapper is null", new Object[0]);
      paramListWrapper = new ListWrapper<>();
      localList = new ArrayList<>();
    }
    else if (paramListWrapper.getItems() == null)
    {
      Timber.d("updateFriendListOfUser: listWrapper.getItems is null", new Object[0]);
      localList = new ArrayList<>();
    }
    else
    {
      localList = CollectionUtil.filter(paramListWrapper.getItems(), userFilter);
    }
    paramListWrapper.setItems(localList);
    // From here the wrapper's count is the filtered size, not the server total.
    paramListWrapper.setCount(localList.size());
    ListWrapper<User> localListWrapper = this.friendListsByUser.get(paramString);
    // paramBoolean replaces the cached list; otherwise this page is appended to the cached list
    // and duplicates are removed. The event carries only this page.
    if (paramBoolean)
    {
      Timber.d("clear old cache", new Object[0]);
      CollectionUtil.removeDuplicates(paramListWrapper.getItems());
      this.friendListsByUser.put(paramString, paramListWrapper);
    }
    else if ((localListWrapper != null) && (localListWrapper.getItems() != null))
    {
      localListWrapper.getItems().addAll(localList);
      CollectionUtil.removeDuplicates(localListWrapper.getItems());
      localListWrapper.setCount(localListWrapper.getItems().size());
      localListWrapper.setHasMore(paramListWrapper.hasMore());
    }
    else
    {
      CollectionUtil.removeDuplicates(paramListWrapper.getItems());
      this.friendListsByUser.put(paramString, paramListWrapper);
    }

    Timber.d("Friend list updated", new Object[0]);
    post(new FriendListUpdateEvent(paramEventToken, localList, paramBoolean, (paramListWrapper != null) && (paramListWrapper.hasMore())));
  }

  public ListWrapper<User> getFriendList(String paramString)
  {
    ListWrapper<User> localListWrapper = this.friendListsByUser.get(paramString);
    if ((localListWrapper != null) && (!CollectionUtil.isNullOrEmpty(localListWrapper.getItems())))
      localListWrapper.setItems(CollectionUtil.filter(localListWrapper.getItems(), userFilter));
    return localListWrapper;
  }

  public synchronized void updateIndirectFriendList(EventToken paramEventToken, String paramString, ListWrapper<User> paramListWrapper, boolean paramBoolean) {
    Timber.d("更新二度好友数据", new Object[0]);
    List<User> localList;
    if (paramListWrapper == null)
    {
      Timber.d("updateIndirectFriendListOfUser: listWrapper is null", new Object[0]);
      localList = new ArrayList<>();
    }
    else if (paramListWrapper.getItems() == null)
    {
      Timber.d("updateIndirectFriendListOfUser: listWrapper.getItems is null", new Object[0]);
      localList = new ArrayList<>();
    }
    else {
      localList = CollectionUtil.filter(paramListWrapper.getItems(), userFilter);
    }
    // Filtered users are added to userSet before their ids are cached, so getIndirectFriendList
    // can resolve them later.
    this.userSet.addAll(localList);
    if ((App.getApplicationComponent().getAccountModel().isCurrentUser(paramString)) && (paramListWrapper != null))
      setIndirectFriendNo(paramListWrapper.getCount());
    ListWrapper<String> localListWrapper = this.indirectFriendIdsByUser.get(paramString);
    ArrayList<String> localArrayList = CollectionUtil.filterMap(localList, userFilter, new CollectionUtil.Mapper<User, String>()
    {
      @Override
      public String map(User paramAnonymousUser)
      {
        return paramAnonymousUser.getUserId();
      }
    });
    // Only the ids are cached; the users themselves live in userSet.
    ListWrapper<String> localIdWrapper = new ListWrapper<>();
    // Count is the server total, not the filtered size; a null wrapper gives 0 and no more pages.
    localIdWrapper.setCount(paramListWrapper == null ? 0 : paramListWrapper.getCount());
    localIdWrapper.setHasMore((paramListWrapper != null) && (paramListWrapper.hasMore()));
    localIdWrapper.setItems(localArrayList);

    // paramBoolean replaces the cached ids; otherwise they are appended to the existing list when
    // one exists.
    if (paramBoolean)
      this.indirectFriendIdsByUser.put(paramString, localIdWrapper);
    else if ((localListWrapper != null) && (localListWrapper.getItems() != null)) {
      localListWrapper.getItems().addAll(localArrayList);
      CollectionUtil.removeDuplicates(localListWrapper.getItems());
      localListWrapper.setCount(localIdWrapper.getCount());
      localListWrapper.setHasMore(localIdWrapper.hasMore());
    }
    else {
      this.indirectFriendIdsByUser.put(paramString, localIdWrapper);
    }
    
    Timber.d("二度好友列表已更新, 一共 %d 个", new Object[] { Integer.valueOf(localList.size()) });
    post(new IndirectFriendListUpdateEvent(paramEventToken, paramBoolean, (paramListWrapper != null) && (paramListWrapper.hasMore())));
  }

  /**
   * Builds a new wrapper each call; ids no longer found in userSet, or lacking a name, are dropped
   * while count keeps the cached total.
   */
  public ListWrapper<User> getIndirectFriendList(String paramString) {
    Timber.d("获取用户的二度好友列表, userId=%s", new Object[] { paramString });
    ListWrapper<String> localListWrapper = this.indirectFriendIdsByUser.get(paramString);
    List<User> localList = findUsers((localListWrapper != null) && (localListWrapper.getItems() != null) ? localListWrapper.getItems() : new ArrayList<String>());
    ListWrapper<User> localListWrapper1 = new ListWrapper<User>();
    localListWrapper1.setItems(localList);
    localListWrapper1.setCount(localListWrapper == null ? 0 : localListWrapper.getCount());
    localListWrapper1.setHasMore((localListWrapper != null) && (localListWrapper.hasMore()));
    return localListWrapper1;
  }

  /**
   * Null both when no entry exists and when null was stored for the key.
   */
  @Nullable
  public ListWrapper<User> getCommonFriends(String paramString)
  {
    return this.commonFriendsByUser.containsKey(paramString) ? this.commonFriendsByUser.get(paramString) : null;
  }

  /**
   * Replaces the entry when paramBoolean is set or no usable list is cached; otherwise appends the
   * items and takes the new count.
   */
  public synchronized void updateCommonFriends(@Nullable EventToken paramEventToken, String paramString, ListWrapper<User> paramListWrapper, boolean paramBoolean)
  {
    if (paramListWrapper != null)
      paramListWrapper.setItems(CollectionUtil.filter(paramListWrapper.getItems(), userFilter));
    if (this.commonFriendsByUser.containsKey(paramString))
    {
      ListWrapper<User> localListWrapper = this.commonFriendsByUser.get(paramString);
      if ((paramBoolean) || (localListWrapper == null) || (localListWrapper.getItems() == null))
        this.commonFriendsByUser.put(paramString, paramListWrapper);
      else if ((paramListWrapper != null) && (paramListWrapper.getItems() != null))
      {
        localListWrapper.getItems().addAll(paramListWrapper.getItems());
        localListWrapper.setCount(paramListWrapper.getCount());
      }
    }
    else
    {
      this.commonFriendsByUser.put(paramString, paramListWrapper);
    }
    post(new CommonFriendUpdateEvent(paramEventToken, paramListWrapper, paramString, paramBoolean, (paramListWrapper != null) && (paramListWrapper.hasMore())));
  }

  public int getFriendNo()
  {
    return this.friendNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  /**
   * Negative counts are stored as 0; getFriendNo returns 0 when nothing is stored.
   */
  public void setFriendNo(int paramInt) {
    if (paramInt < 0)
      paramInt = 0;
    this.friendNoStore.setValue(Integer.valueOf(paramInt));
  }

  public int getVisitorNo()
  {
    return this.visitorNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  /**
   * Clamped at 0 like setFriendNo.
   */
  public void setVisitorNo(int paramInt) {
    if (paramInt < 0)
      paramInt = 0;
    this.visitorNoStore.setValue(Integer.valueOf(paramInt));
  }

  public int getIndirectFriendNo()
  {
    return this.indirectFriendNoStore.getValueOrDefault(Integer.valueOf(0)).intValue();
  }

  /**
   * Clamped at 0 like setFriendNo.
   */
  public void setIndirectFriendNo(int paramInt) {
    if (paramInt < 0)
      paramInt = 0;
    this.indirectFriendNoStore.setValue(Integer.valueOf(paramInt));
  }

  public static class IndirectFriendListUpdateEvent extends DataSetUpdateEvent
  {
    public IndirectFriendListUpdateEvent(EventToken paramEventToken, boolean paramBoolean1, boolean paramBoolean2)
    {
      super(paramEventToken, paramBoolean1, paramBoolean2);
    }
  }

  public static class CommonFriendUpdateEvent extends DataSetUpdateEvent
  {
    ListWrapper<User> friends;
    String cacheKey;

    public CommonFriendUpdateEvent(EventToken paramEventToken, ListWrapper<User> paramListWrapper, String paramString, boolean paramBoolean1, boolean paramBoolean2)
    {
      super(paramEventToken, paramBoolean1, paramBoolean2);
      this.friends = paramListWrapper;
      this.cacheKey = paramString;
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

    public VisitorCacheUpdateEvent(EventToken paramEventToken, ListWrapper<RecentVisitor> paramListWrapper)
    {
      super(paramEventToken);
      this.visitors = paramListWrapper;
    }

    public ListWrapper<RecentVisitor> getVisitors() {
      return this.visitors;
    }
  }

  /**
   * users holds only the page just received, after filtering.
   */
  public static class FriendListUpdateEvent extends DataSetUpdateEvent
  {
    private List<User> users;

    public FriendListUpdateEvent(EventToken paramEventToken, List<User> paramList, boolean paramBoolean1, boolean paramBoolean2)
    {
      super(paramEventToken, paramBoolean1, paramBoolean2);
      this.users = paramList;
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
