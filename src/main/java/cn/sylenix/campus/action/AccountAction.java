/*
 * Runs the account, profile and friend requests away from the caller's thread and reports each
 * outcome on the event bus. Every public method wraps one service call in a Runnable. submitTask
 * hands it to ExecutorManager.submitSerial under the name "AccountAction", and
 * submitTaskWithoutName hands it to plain submit. Inside, check() either yields the response or
 * throws, the data is written into AccountModel, UserModel or NoticeModel, and a BaseEvent
 * carrying the caller's EventToken is often posted. Failures become events as well, so callers
 * learn results by subscribing rather than through the returned Future. Most calls read the
 * signed-in user's id from AccountModel when the task runs, not when the method is called.
 */
package cn.sylenix.campus.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Cover;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.Location;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.FriendCountResp;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.entity.composite.SignInResp;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.ReAuthEvent;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.AccountService;
import cn.sylenix.campus.net.http.services.FriendService;
import cn.sylenix.campus.net.http.services.HttpsService;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * 获取账户信息类
 */
@PerApp
public class AccountAction extends Action {
    /**
     * These fields are set by AccountAction_MembersInjector.injectMembers after the constructor
     * returns, so they are still null inside the constructor.
     */
    @Inject AccountService accountService;
    @Inject HttpsService httpsService;

    @Inject AccountModel accountModel;
    @Inject UserModel userModel;
    @Inject FriendService friendService;
    @Inject NoticeModel noticeModel;

    @Inject
    public AccountAction() {
    }

    /**
     * Signs in with the stored user id, an optional location, the code and the phone number. If
     * the response lists schools, ReAuthEvent is posted with them and no account is stored.
     */
    public Future<?> signIn(
            @Nullable final EventToken token,
            final Location location,
            final String wechartCode,
            final String phoneNo) {
        // The account id comes from accountModel, and longitude and latitude are sent as null when
        // no location is given. A null user in the response raises NullPointerException, which
        // reaches the Throwable branch and is posted as BaseNetError. UnAuthEvent is posted
        // directly here, so unlike handleUnauthorized nothing is logged.
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponseWrapper<SignInResp> wrapper = httpsService
                            .signIn(
                                    accountModel.getUserId(),
                                    location == null ? null : location.lng,
                                    location == null ? null : location.lat,
                                    wechartCode,
                                    phoneNo)
                            .check();
                    // check() has already thrown for an unauthorized or bad-rc response, so from
                    // here on the wrapper holds a normal reply.
                    final SignInResp signInResp = wrapper.data;

                    final List<String> schools = signInResp.getSchools();
                    if (!CollectionUtil.isNullOrEmpty(schools)) {
                        if (schools.size() >= 1)
                            postEvent(new ReAuthEvent(token, schools));
                    } else {
                        final User user = signInResp.getUser();
                        if (user == null) {
                            throw new NullPointerException("返回的 user 是 null");
                        }
                        // State 0 is rethrown as InvalidRcException wrapping the whole response,
                        // so it reaches callers as BaseRcError. States 1 and 2 store the account
                        // and add the user to the UserModel cache. Any other value throws
                        // IllegalStateException, which is posted as BaseNetError, for example
                        // state 5 becomes BaseNetError with the message "用户状态错误 state: 5".
                        switch (user.getState()) {
                            case 0:
                                throw new InvalidRcException(wrapper);
                            case 1:
                            case 2:
                                // setAccount runs before addUser, so the account is already stored
                                // by the time the user enters the cache.
                                accountModel.setAccount(token, signInResp.getUser());
                                userModel.addUser(signInResp.getUser());
                                break;
                            default:
                                throw new IllegalStateException("用户状态错误 state: " + user.getState());
                        }
                    }
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Throwable e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Loads one page of userId's friends, where lastUserId is the paging cursor. The boolean
     * lastUserId == null is true only for the first page, and it goes both to updateFriendList and
     * to the BaseNetError on failure.
     */
    public Future<?> getFriendList(
            @Nullable final EventToken token,
            final String userId,
            @Nullable final String lastUserId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final ListWrapper<User> data = accountService.getMyFriends(userId, lastUserId)
                            .check()
                            .data;
                    userModel.updateFriendList(token, userId, data, lastUserId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    // When the exception carries no response, Integer.MIN_VALUE is logged instead
                    // of an rc, so this line never reads a field of a null response.
                    Timber.e("Wrong rc: %s", e.getResponse() != null ? e.getResponse().rc : Integer.MIN_VALUE);
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Throwable e) {
                    Timber.e(e, "Error while getFiendList");
                    postEvent(new BaseNetError(token, e, lastUserId == null, false));
                }
            }
        });
    }

    /**
     * The request is always made with the signed-in account's id, not with userId. userId only
     * names whose list updateIndirectFriendList updates, and the flag passed is true when limit is
     * 0.
     */
    public Future<?> getSecondDepthFriends(
            @Nullable final EventToken token,
            final String userId,
            final int limit) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取二度好友");
                try {
                    final ListWrapper<User> data = accountService.getSecondDepthFriends(accountModel.getUserId(), limit)
                            .check()
                            .data;
                    userModel.updateIndirectFriendList(token, userId, data, limit == 0);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Sends the request through addFriend and posts a plain BaseEvent with the token only after it
     * succeeds.
     */
    public Future<?> addFriendAsync(
            @Nullable final EventToken token, @NonNull final String friendId, @NonNull final String reason) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    addFriend(friendId, reason);
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    // 工具方法
    protected void addFriend(@NonNull final String friendId, @NonNull final String reason)
            throws UnauthorizedException, InvalidRcException {
        // check() throws before any cache change, so the local relation type only changes after
        // the server has accepted the request. This helper is shared by addFriendAsync and
        // acceptFriendNotice.
        friendService.addFriend(accountModel.getUserId(), friendId, reason)
                .check();
        final User user = userModel.findUser(friendId);
        // Only a cached user whose relation type is 0 is moved to 2; any other value is left as it
        // is, and a user not in the cache is skipped.
        if (user != null && user.getRelationType() == 0) {
            user.setRelationType(2);
        }
    }

    /**
     * Adds the friend and then removes the notice from NoticeModel. If addFriend throws, the
     * removal and the BaseEvent are both skipped, so the notice stays in place.
     */
    public Future<?> acceptFriendNotice(
            @Nullable final EventToken token,
            @NonNull final NoticeEntity notice,
            @NonNull final String friendId,
            @NonNull final String reason) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    addFriend(friendId, reason);
                    noticeModel.removeAddFriend(notice);
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    public Future<?> deleteFriend(@Nullable final EventToken token, @NonNull final String friendId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local relation type is reset to 0 only after check() succeeds; a friend
                    // not found in the cache is ignored.
                    friendService.delFriend(accountModel.getUserId(), friendId)
                            .check();
                    final User user = userModel.findUser(friendId);
                    if (user != null)
                        user.setRelationType(0);
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Pages through the visitors of userId, asked for on behalf of the signed-in account.
     * updateRecentVisitors receives no first-page flag; lastUserId == null is only used in the
     * error event.
     */
    public Future<?> getRecentVisitors(
            @Nullable final EventToken token,
            @NonNull final String userId,
            final String lastUserId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取最近访客 toUserId: %s lastUserId: %s", userId, lastUserId);
                try {
                    final ListWrapper<RecentVisitor> data = accountService.getRecentVisitors(
                            accountModel.getUserId(), userId, lastUserId)
                            .check().data;
                    userModel.updateRecentVisitors(token, userId, data);
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e, lastUserId == null, false));
                }
            }
        });
    }

    /**
     * Sends 0 when approve is true and 1 otherwise, for the requester taken from the notice's
     * relation notice. On success the BaseEvent is posted before the notice is removed.
     */
    public Future approveFriend(
            @Nullable final EventToken token, @NonNull final NoticeEntity notice, final boolean approve) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    friendService.approveFriend(accountModel.getUserId(),
                            notice.getRelationNotice().getUser().getUserId(), approve ? 0 : 1)
                            .check();
                    postEvent(new BaseEvent(token));
                    noticeModel.removeAddFriend(notice);
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (InvalidRcException e) {
                    // An rc of 2 removes the notice and posts no event. Any other rc is posted as
                    // BaseNetError, not BaseRcError.
                    if (e.getResponse().rc == 2) {
                        noticeModel.removeAddFriend(notice);
                    } else {
                        postEvent(new BaseNetError(token, e));
                    }
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }

            }
        });
    }

    public Future<?> getProfile(@Nullable final EventToken token, final String userId) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取 profile, userId: %s", userId);
                try {
                    // Fetches userId's info as seen by the signed-in account.
                    final User data = accountService.getUserInfo(accountModel.getUserId(), userId).check().data;
                    // The Updater merges the response into the cached user by calling
                    // origin.validateInfo(partial), where partial is the fetched data.
                    userModel.updateUser(data, new Updater<User>() {
                        @Override
                        public void update(User partial, User origin) {
                            origin.validateInfo(partial);
                        }
                    });
                    // The event carries the object from the response, which is the same object
                    // handed to updateUser.
                    postEvent(new UserProfileUpdateEvent(token, data));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Pages through the friends that the signed-in account and userId have in common; the flag
     * lastUserId == null is true for the first page only.
     */
    public Future<?> getCommonFriends(
            @Nullable final EventToken token, final String userId, final String lastUserId) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取共同好友, 对方 userId: %s, lastUserId: %s", userId, lastUserId);
                try {
                    final ListWrapper<User> data = friendService.getCommonFriends(
                            accountModel.getUserId(), userId, lastUserId).check().data;
                    userModel.updateCommonFriends(token, userId, data, lastUserId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e, lastUserId == null, false));
                }
            }
        });
    }

    public Future<?> getFriendCount(EventToken token) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取一度和二度好友数");
                try {
                    // One response supplies all three counts, and they are written to UserModel
                    // before the BaseEvent is posted, so subscribers read counts that are already
                    // updated.
                    final FriendCountResp data = friendService.getFriendCount(accountModel.getUserId()).check().data;
                    userModel.setIndirectFriendNo(data.getSecondLevelCount());
                    userModel.setFriendNo(data.getFirstLevelCount());
                    userModel.setVisitorNo(data.getVisitCount());
                    Timber.i("返回好友数: direct:" + data.getFirstLevelCount() + ",indirect:" + data.getSecondLevelCount());
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    Timber.e(e, "获取好友数失败--rc:%d", e.getResponse().rc);
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    Timber.e(e, "获取好友数失败");
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Sends user.toMap(), then stores the User returned by the server as the account, not the
     * argument. The first- and second-level friend counts in UserModel are refreshed from that
     * reply.
     */
    public Future updateInfo(final EventToken token, final User user) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponseWrapper<User> wrapper = accountService.updateInfo(user.toMap()).check();
                    accountModel.setAccount(token, wrapper.data);
                    userModel.setFriendNo(wrapper.data.getFirstLevelCount());
                    userModel.setIndirectFriendNo(wrapper.data.getSecondLevelCount());
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * The cached user is changed and saved through setAccount before the server call. If
     * updateInfo then fails, the local change stays and only an error event is posted. When there
     * is no cached user nothing happens and no event is posted, and this method posts no event on
     * success.
     */
    public Future<?> updateOrganizationsAndHobbies(
            final EventToken token, final List<Organization> organizations, final LinkedHashSet<String> hobbies) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final User cachedUser = accountModel.getUser();
                    if (cachedUser != null) {
                        cachedUser.setOrganizations(organizations);
                        cachedUser.setHobbies(hobbies);
                        accountModel.setAccount(token, cachedUser);
                        accountService.updateInfo(cachedUser.toMap()).check();
                    }
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Only the server is told: the hobbies are sent as a JSON string made with the application
     * component's Gson, and the cached user is left unchanged. No event is posted on success.
     */
    public Future<?> updateHobbies(final EventToken token, final LinkedHashSet<String> hobbies) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final User cachedUser = accountModel.getUser();
                    if (cachedUser != null) {
                        final String userId = cachedUser.getUserId();
                        final String hobbiesJson = App.getApplicationComponent().getGson().toJson(hobbies);
                        accountService.updateHobby(userId, hobbiesJson).check();
                    }
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Sends the old and new organization as JSON with the action code. The list the server returns
     * replaces the cached user's organizations; setAccount is not called here.
     */
    public Future<?> updateOrganization(
            final EventToken token, final Organization oldOrg, final Organization newOrg, final int action) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final User cachedUser = accountModel.getUser();
                    if (cachedUser != null) {
                        final String userId = cachedUser.getUserId();
                        final String oldOrgJson = App.getApplicationComponent().getGson().toJson(oldOrg);
                        final String newOrgJson = App.getApplicationComponent().getGson().toJson(newOrg);
                        cachedUser.setOrganizations(accountService.updateOrganization(userId, oldOrgJson, newOrgJson, action).check().data);
                    }
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }

            }
        });
    }

    /**
     * The report carries the reporter's id and school from AccountModel along with the reported
     * userId, and nothing is posted when it succeeds.
     */
    public Future<?> reportUser(final EventToken token, final String userId) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    final String fromUserId = accountModel.getUserId();
                    final String school = accountModel.getSchool();
                    accountService.reportUser(fromUserId, userId, school).check();
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    public Future<?> uploadContacts(final EventToken token, final List<String> contacts) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    // The contact list is sent as one JSON array string.
                    final String contactsJson = App.getApplicationComponent().getGson().toJson(contacts);
                    accountService.uploadContacts(accountModel.getUserId(), contactsJson).check();
                    postEvent(new BaseEvent(token));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    public Future<?> uploadCover(final EventToken token, final Cover cover) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null cover is sent as a null JSON string. After check() succeeds, the
                    // cached user gets both the object and its JSON, and setAccount stores the
                    // result.
                    String coverJson = cover == null ? null : App.getApplicationComponent().getGson().toJson(cover);
                    accountService.uploadCover(accountModel.getUserId(), coverJson).check();
                    final User cachedUser = accountModel.getUser();
                    cachedUser.setCoverObj(cover);
                    cachedUser.setCover(coverJson);
                    accountModel.setAccount(token, cachedUser);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * Posted by getProfile with the caller's token and the user returned by the server.
     */
    public static class UserProfileUpdateEvent extends BaseEvent {
        protected User user;

        public UserProfileUpdateEvent(EventToken token, User user) {
            super(token);
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Fields of an interface are implicitly public static final, so these are string constants
     * reached as AccountAction.TokenKey.signIn and so on.
     */
    public static interface TokenKey {

        String signIn = "signIn";
        String addFriend = "addFriend";
        String delFriend = "delFriend";
        String reportUser = "reportUser";
        String approveFriend = "approveFriend";
        String getProfile = "getProfile";
        String contacts = "contacts";
        String contactFriend = "contactFriend";
        String uploadCover = "uploadCover";
    }
}
