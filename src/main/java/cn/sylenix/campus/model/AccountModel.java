/*
 * Keeps the logged-in user in a preference-backed store, along with a phone number and a set of
 * friend ids, and posts AccountEvent when the account is set. The constructor loads each stored
 * value and then runs a one-time migration of an older account entry into the account preference.
 * The getters fall back to the shared emptyUser when nothing is stored, and isLoggedIn relies on
 * that same instance. The context and userModel collaborators are injected only after
 * construction.
 */
package cn.sylenix.campus.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import timber.log.Timber;

/**
 * 管理本地用户账号，包括登录和登出
 * <p/>
 * Event:
 * - {@code AccountEvent}
 */
@PerApp
public class AccountModel extends ModelWithDB {
    /**
     * Keys from which the static EventTokens below are built; userInfoUpdateToken has no matching
     * static token in this class.
     */
    public interface TokenKey {
        String
                userInfoUpdateToken = "UserInfoUpdate",
                addFriendToken = "AddFriend",
                delFriendToken = "DelFriend";
    }

    public final static EventToken
            addFriendToken = EventToken.forKey(TokenKey.addFriendToken),
            delFriendToken = EventToken.forKey(TokenKey.delFriendToken)
    ;
    /**
     * Posted by setAccount; its token must be non-null or BaseModel.post throws.
     */
    public static class AccountEvent extends BaseEvent {
        private User user;

        public AccountEvent(EventToken token, User user){
            super(token);
            this.user = user;
        }
        public User getUser(){
            return user;
        }
    }

    public static final String moveUserTag = "MoveUser";

    protected static final String accountKey = "account";
    protected static final String phoneNoKey = "phone_no";
    protected static final String friendIdsKey = "friend_ids";
    /**
     * Shared default that getUser falls back to when no account is stored; isLoggedIn detects the
     * logged-out state by identity with this instance, so callers should not modify it.
     */
    protected static final User emptyUser = new User();

    protected PrefData<User> accountPref;
    protected AutoStoreData<String> phoneNo;
    @Inject
    protected Context context;

    @Inject
    UserModel userModel;

    private AutoStoreSet<String> friendIds;

    @Inject
    public AccountModel() {
        phoneNo = loadData(phoneNoKey, String.class);
        // Friend ids are stored as they are: each id serializes to a pair holding itself twice and
        // deserializes unchanged.
        friendIds = loadDataSet(friendIdsKey, new EntityTransformer() {
            @Override
            public Pair serialize(@NonNull Object id) {
                String value = (String) id;
                return new Pair<>(value, value);
            }

            @Override
            public Object deserialize(@NonNull String id) {
                return id;
            }
        });
        Timber.tag("DEBUG").d("init AccountModel");
        // accountPref must be loaded before migrateUser, which reads and writes it; fields
        // injected after construction, such as context and userModel, are still null at this
        // point.
        accountPref = loadPrefData(accountKey, User.class);
        migrateUser();
    }

    /**
     * 迁移之前的登录信息 从默认pref到独立pref的第一次迁移代码
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    protected void migrateUser() {
        // The body runs only when Once.a(0, moveUserTag) returns false; Once.a(moveUserTag) is
        // called before the early return, so it is reached even when accountPref already holds a
        // user.
        if (!Once.a(0, moveUserTag)) {
            Once.a(moveUserTag);
            if (accountPref.getValue() != null) return;

            AutoStoreData<User> oldPref = null;
            try {
                oldPref = loadData(accountKey, User.class);
                // Only a non-null old value is copied; the old entry is deleted in finally whether
                // the copy succeeded or threw, as long as loadData returned an object.
                if (oldPref.getValue() != null) accountPref.setValue(oldPref.getValue());
            } catch (Throwable e) {
                Timber.w(e, "wtf");
            } finally {
                if (oldPref != null) oldPref.delete();
            }
        }
    }


    @Override
    protected String getPrefName() {
        return "account_pref";
    }

    public User getUser() {
        return accountPref.getValueOrDefault(emptyUser);
    }

    /**
     * Stores the user, registers it with userModel, then posts an AccountEvent; a null token makes
     * post throw after the store and userModel have already been updated.
     */
    public void setAccount(EventToken token, User user) {
        accountPref.setValue(user);
        userModel.addUser(user);
        post(new AccountEvent(token, user));
    }

    public String getUserId() {
        return accountPref.getValueOrDefault(emptyUser).getUserId();
    }

    public String getSchool() {
        return accountPref.getValueOrDefault(emptyUser).getSchool();
    }

    public String getPhoneNo() {
        return phoneNo.getValueOrDefault("");
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo.setValue(phoneNo);
    }

    public User getUserCopy() {
        // Falls back to a fresh User rather than emptyUser, so the clone is never taken from the
        // shared default.
        return accountPref.getValueOrDefault(new User()).clone();
    }

    public String getAccessToken() {
        User account = accountPref.getValue();
        // Returns an empty string both when no account is stored and when the stored account has
        // no token.
        return (account != null && account.getAccessToken() != null) ? account.getAccessToken() : "";
    }

    public boolean isCurrentUser(String userId) {
        return TextUtils.equals(userId, getUserId());
    }

    public boolean isLoggedIn() {
        // Logged-in means getUser returned something other than the emptyUser default instance; a
        // stored user that merely equals an empty User still counts as logged in.
        return (getUser() != null) && (getUser() != AccountModel.emptyUser);
    }

    public void logout() {
        // Clears only the stored account, after which getUser falls back to emptyUser; the phone
        // number and friend ids are kept and no event is posted.
        accountPref.setValue(null);
    }
}
