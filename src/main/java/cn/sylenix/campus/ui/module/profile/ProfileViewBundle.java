/*
 * Fills the profile screen for one user, chosen by userId, from data already held in the user,
 * account and feed models. render is the entry point. It loads the user, sets the button
 * visibility for the viewer's own profile or another person's, then, if a user was found, fills
 * the header, counts, avatar rows, popup menu, detail rows and top bar. It also hands the user to
 * the hobby and organize sub-renderers. onInit must run first, since it builds the avatar arrays,
 * sub-renderers and top bar that render relies on. toggleMoreMenu flips a shared flag and re-runs
 * render, and the preparing dialog is created once and then reused.
 */
package cn.sylenix.campus.ui.module.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Cover;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.MultiStateTopbarController;
import cn.sylenix.campus.ui.common.topbar.MultiStateTopbarViewBundle;
import cn.sylenix.campus.ui.module.settings.SettingsActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;
import cn.sylenix.campus.ui.widget.ObservedScrollView;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.SignUtils;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

@Xml(R.layout.fragment_profile)
public final class ProfileViewBundle extends ViewBundle {
    /**
     * Filled in onInit with each row's four bound slots in slot order. The render methods index
     * these arrays, so each row shows at most four avatars.
     */
    private RoundedImageView[] visitorAvatars;
    private RoundedImageView[] commonFriendAvatars;
    private RoundedImageView[] friendAvatars;
    @Bind(R.id.scroll_wrapper) ObservedScrollView vScrollView;
    @Bind(R.id.avatar_riv)
    protected RoundedImageView avatarRiv;
    @Bind(R.id.username)
    protected TextView userName;
    @Bind(R.id.birth_info)
    protected TextView birthInfo;
    @Bind(R.id.gender)
    protected ImageView genderIv;
    @Bind(R.id.friend_level)
    protected TextView friendLevelTv;
    @Bind(R.id.add_friend)
    protected TextView addFriendTv;
    @Bind(R.id.send_message)
    protected TextView sendMessageTv;
    @Bind(R.id.edit_profile)
    protected TextView editProfileTv;
    @Bind(R.id.header_bg)
    ImageView vHeaderBg;
    @Bind(R.id.recent_visitors_wrapper)
    protected View recentVisitorWrapper;
    @Bind(R.id.visitor_count_tv)
    protected TextView visitorCountTv;
    @Bind(R.id.visitor_avatar_1)
    protected RoundedImageView visitorAvatar1;
    @Bind(R.id.visitor_avatar_2)
    protected RoundedImageView visitorAvatar2;
    @Bind(R.id.visitor_avatar_3)
    protected RoundedImageView visitorAvatar3;
    @Bind(R.id.visitor_avatar_4)
    protected RoundedImageView visitorAvatar4;
    @Bind(R.id.action_wrapper)
    protected View actionWrapper;
    @Bind(R.id.action_count_tv)
    protected TextView actionTv;
    @Bind(R.id.friend_space_view)
    protected View friendSpaceView;
    @Bind(R.id.common_friends_wrapper)
    protected View commonFriendWrapper;
    @Bind(R.id.friend_relation_tv)
    protected TextView commonFriendCountTv;
    @Bind(R.id.common_friend_avatar_1)
    protected RoundedImageView commonFriendAvatar1;
    @Bind(R.id.common_friend_avatar_2)
    protected RoundedImageView commonFriendAvatar2;
    @Bind(R.id.common_friend_avatar_3)
    protected RoundedImageView commonFriendAvatar3;
    @Bind(R.id.common_friend_avatar_4)
    protected RoundedImageView commonFriendAvatar4;
    @Bind(R.id.friend_divider)
    protected View friendDivider;
    @Bind(R.id.friends_wrapper)
    protected View friendsWrapper;
    @Bind(R.id.friend_count_tv)
    protected TextView friendCountTv;
    @Bind(R.id.friend_avatar_1)
    protected RoundedImageView friendAvatar1;
    @Bind(R.id.friend_avatar_2)
    protected RoundedImageView friendAvatar2;
    @Bind(R.id.friend_avatar_3)
    protected RoundedImageView friendAvatar3;
    @Bind(R.id.friend_avatar_4)
    protected RoundedImageView friendAvatar4;
    @Bind(R.id.emotion_status_wrapper)
    protected View emotionWrapper;
    @Bind(R.id.emotion_status_tv)
    protected TextView emotionTv;
    @Bind(R.id.school_wrapper)
    protected View schoolWrapper;
    @Bind(R.id.school_tv)
    protected TextView schoolTv;
    @Bind(R.id.academy_wrapper)
    protected View academyWrapper;
    @Bind(R.id.academy_tv)
    protected TextView academyTv;
    @Bind(R.id.major_wrapper)
    protected View majorWrapper;
    @Bind(R.id.major_tv)
    protected TextView majorTv;
    @Bind(R.id.degree_wrapper)
    protected View degreeWrapper;
    @Bind(R.id.degree_tv)
    protected TextView degreeTv;
    @Bind(R.id.major_class_wrapper)
    protected View majorClassWrapper;
    @Bind(R.id.major_class_tv)
    protected TextView majorClassTv;
    @Bind(R.id.hometown_wrapper)
    protected View hometownWrapper;
    @Bind(R.id.hometown_tv)
    protected TextView hometownTv;
    @Bind(R.id.popup_menu_cover)
    protected View popupCover;
    @Bind(R.id.option_del_friend)
    protected View optionDelFriend;
    @Bind(R.id.option_report)
    protected View optionReportUser;

    /**
     * Created in onInit and reconfigured at the end of each render that finds a user.
     */
    MultiStateTopbarViewBundle topbar;

    /**
     * 控制更多菜单是否展开
     */
    private boolean moreMenuOpen = false;

    /**
     * Created on the first showPreparingDialog call and then kept, so later calls reuse this
     * dialog along with its first dismiss listener.
     */
    private Dialog preparingDialog;

    private UserModel userModel;
    private AccountModel accountModel;
    private FeedModel feedModel;
    private Picasso picasso;

    /**
     * Both are bound to the same root view in onInit and are driven from here through setUser
     * followed by render.
     */
    protected HobbyRenderer hobbyRenderer;
    protected OrganizeRenderer organizeRenderer;

    /**
     * Set from outside and read here only in renderSelfProfile.
     */
    private boolean expanded;
    private boolean highlighted;

    /**
     * Pulls the shared models and the Picasso instance from the application component, so that
     * component must be ready before this bundle is created.
     */
    public ProfileViewBundle() {
        userModel = App.getApplicationComponent().getUserModel();
        accountModel = App.getApplicationComponent().getAccountModel();
        feedModel = App.getApplicationComponent().getFeedModel();
        picasso = App.getApplicationComponent().getPicasso();
    }

    /**
     * The first call builds and shows a progress dialog and attaches the listener. Later calls
     * reshow the same dialog only if it is hidden and ignore the listener passed in, so the
     * dismiss callback stays the first one given. Anything thrown by show is logged as a warning
     * and swallowed, leaving the dialog hidden.
     */
    public void showPreparingDialog(DialogInterface.OnDismissListener listener) {
        if (preparingDialog == null) {
            preparingDialog = DialogProvider.showProgressDialog(getActivity(), "私信准备中");
            preparingDialog.setOnDismissListener(listener);
        } else if (!preparingDialog.isShowing()) {
            try {
                preparingDialog.show();
            } catch (Throwable t) {
                Timber.w(t, "wtf");
            }
        }
    }

    public void dismissPreparingDialog() {
        if (preparingDialog == null || !preparingDialog.isShowing()) return;
        try {
            preparingDialog.dismiss();
        } catch (Throwable t) {
            Timber.w(t, "wtf");
        }
    }

    /**
     * True only once a dialog exists and is on screen, so it is false before the first
     * showPreparingDialog call.
     */
    public boolean isPreparingDialogShowing() {
        return preparingDialog != null && preparingDialog.isShowing();
    }

    /**
     * Re-runs the full render rather than just the popup, so every section is reloaded from the
     * models on each toggle. renderPopup is where the flag takes effect.
     */
    public void toggleMoreMenu() {
        moreMenuOpen = !moreMenuOpen;
        render();
    }

    @Override
    protected void onInit() {
        super.onInit();
        //init views
        visitorAvatars = new RoundedImageView[]{visitorAvatar1, visitorAvatar2, visitorAvatar3, visitorAvatar4};
        commonFriendAvatars = new RoundedImageView[]{commonFriendAvatar1, commonFriendAvatar2, commonFriendAvatar3, commonFriendAvatar4};
        friendAvatars = new RoundedImageView[]{friendAvatar1, friendAvatar2, friendAvatar3, friendAvatar4};

        // Each Pan chain attaches a sub-renderer to this bundle's root view. The casts rely on
        // bindView returning an instance of the requested class.
        hobbyRenderer = (HobbyRenderer) Pan.with(getActivity(), HobbyRenderer.class).bindView(getRootView());
        organizeRenderer = (OrganizeRenderer) Pan.with(getActivity(), OrganizeRenderer.class).bindView(getRootView());

        // The top bar starts with its own color handling off, white as its color and alpha 0, so
        // it begins fully transparent over the header image.
        topbar = ((MultiStateTopbarViewBundle) Pan.with(getActivity(), MultiStateTopbarViewBundle.class)
                .controlledBy(MultiStateTopbarController.class)
                .bindView(getRootView()))
                .setBarColorEnabled(false)
                .setTopBarColor(R.color.white_f)
                .setTopBarAlpha(0.0F);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Must be set before render, since every model lookup and the self check use it.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Asked again by each step that needs it rather than cached, so a change of userId or
     * signed-in account between calls is picked up.
     */
    public boolean isSelf() {
        return accountModel.isCurrentUser(getUserId());
    }

    public User loadUser() {
        return userModel.findUser(getUserId());
    }

    @Override
    public ViewModel render() {
        // The self or other branch runs before the null check so the buttons are set even without
        // a user; renderOtherProfile hides send-message and add-friend when user is null. With no
        // user, the sections below keep whatever the previous render left.
        User user = loadUser();
        if (isSelf()) {
            renderSelfProfile();
        } else {
            renderOtherProfile(user);
        }

        if (user == null) {
            Timber.d("user 居然是 null, 不展示内容好了");
            return this;
        }

        renderCover(user);
        renderNameAndAvatar(user);
        renderGender(user);
        renderBirthday(user);
        renderVisitors();
        renderActions();
        renderCommonFriends();
        renderFriends();
        renderPopup(user);
        renderOrganize(user);
        renderHobby(user);
        // The emotion code picks a fixed label. 0 clears the text, 1 to 3 each have their own
        // label, and any other value falls to a catch-all label.
        switch (user.getEmotion()) {
            case 0:
                ViewUtils.setTextSafe(emotionTv, "");
                break;
            case 1:
                ViewUtils.setTextSafe(emotionTv, "单身中");
                break;
            case 2:
                ViewUtils.setTextSafe(emotionTv, "恋爱中");
                break;
            case 3:
                ViewUtils.setTextSafe(emotionTv, "保密");
                break;
            default:
                ViewUtils.setTextSafe(emotionTv, "汪汪汪");
        }

        ViewUtils.setTextSafe(schoolTv, user.getSchool());
        ViewUtils.setTextSafe(academyTv, user.getAcademy());
        ViewUtils.setTextSafe(majorTv, user.getMajor());
        ViewUtils.setTextSafe(majorClassTv, user.getMajorClass());
        // Province and city are each made null-safe and trimmed, joined by a space, then trimmed
        // again so a missing part leaves no stray space. For example, province "A" with a null
        // city gives "A " and then "A", and both missing give "".
        String location = (StringUtil.nullToEmpty(user.getProvince()).trim() + " " + StringUtil.nullToEmpty(user.getCity()).trim()).trim();
        ViewUtils.setTextSafe(hometownTv, location);
        // Grade and degree are joined the same way: grade "A" with degree "B" shows "A B", and
        // grade "A" with an empty degree shows "A".
        ViewUtils.setTextSafe(degreeTv, String.format("%s %s", StringUtil.nullToEmpty(user.getGrade()).trim(), StringUtil.nullToEmpty(user.getDegree()).trim()).trim());
        renderTopbar();
        return this;
    }

    /**
     * A missing cover object, or an image URL that is blank after trimming, loads the default
     * cover. Otherwise the URL loads with a placeholder while fetching and falls back to the
     * default cover on failure. fit with centerCrop scales the image to the header view's measured
     * size.
     */
    protected void renderCover(User user) {
        Cover coverObj = user.getCoverObj();
        String coverUrl = StringUtil.nullToEmpty(coverObj == null ? "" : coverObj.img).trim();
        if (TextUtils.isEmpty(coverUrl)) {
            picasso.load(R.drawable.cover_default)
                    .fit()
                    .centerCrop()
                    .into(vHeaderBg);
        } else {
            picasso.load(coverUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.cover_default)
                    .fit()
                    .centerCrop()
                    .into(vHeaderBg);
        }
    }

    /**
     * The own profile gets a settings link on the right and a title. For other people, the more
     * and back buttons each take an array of two drawables; more toggles the popup menu, back
     * finishes the activity, and the title is cleared.
     */
    protected void renderTopbar() {
        if (isSelf()) {
            topbar.setRightText("设置", new Runnable() {
                @Override
                public void run() {
                    startActivity(SettingsActivity.createIntent());
                }
            }).setTitle("我").apply();
        } else {
            topbar.setStateImages(
                    new int[]{R.drawable.selector_more_btn_float, R.drawable.selector_more_btn_blue},
                    new Runnable() {
                        @Override
                        public void run() {
                            toggleMoreMenu();
                        }
                    }
            ).setStateBackImages(
                    new int[]{R.drawable.selector_arrow_left_float, R.drawable.selector_arrow_left_blue},
                    new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }
            ).setTitle("").apply();
        }
    }

    /**
     * The friend row appears only on other people's profiles. On the own profile the row and its
     * divider are hidden and nothing is loaded.
     */
    protected void renderFriends() {
        boolean isSelf = isSelf();
        int friendCount = 0;
        List<User> commonUsers = null;
        if (isSelf) {
            ViewUtils.hideViews(friendsWrapper);
            ViewUtils.hideViews(friendDivider);
            return;
        } else {
            ViewUtils.showViews(friendsWrapper);
            ViewUtils.showViews(friendDivider);
        }
        // A null list leaves the count at 0 and shows no avatars. The count comes from getCount,
        // not the item list size, so a count of 37 with 4 items shows "37".
        ListWrapper<User> friends = userModel.getFriendList(getUserId());
        if (friends != null) {
            friendCount = friends.getCount();
            commonUsers = friends.getItems();
        }
        ViewUtils.showViews(friendCountTv);
        // A count of zero or less shows empty text rather than "0".
        if (friendCount <= 0) {
            ViewUtils.setTextSafe(friendCountTv, "");
        } else {
            ViewUtils.setTextSafe(friendCountTv, Integer.toString(friendCount));
        }

        // All four slots are hidden first so slots filled by an earlier render do not linger. Then
        // up to the first four items are shown, one per slot, and a null user leaves its slot
        // hidden without moving later users forward.
        ViewUtils.hideViews(friendAvatars);
        if (!CollectionUtil.isNullOrEmpty(commonUsers)) {
            for (int i = 0; i < friendAvatars.length && i < commonUsers.size(); i++) {
                if (commonUsers.get(i) == null) continue;
                if (friendAvatars.length <= i) continue;
                final User u = commonUsers.get(i);
                if (u == null) continue;
                ViewUtils.showViews(friendAvatars[i]);
                picasso.load(ImageUrlUtils.toMiniUrl(u.getAvatar()))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .fit()
                        .centerCrop()
                        .into(friendAvatars[i]);
            }
        }
    }

    /**
     * The post count shows only when the sent-feed list exists and has items, and then it shows
     * getCount, for example 12 even if fewer items are loaded. An empty item list blanks the text
     * even if getCount is positive.
     */
    protected void renderActions() {
        ListWrapper<Feed> myFeeds = feedModel.getUserSentFeeds(getUserId());
        int myFeedCount = 0;
        if (myFeeds != null && !CollectionUtil.isNullOrEmpty(myFeeds.getItems())) {
            myFeedCount = myFeeds.getCount();
        }
        if (myFeedCount <= 0) {
            ViewUtils.setTextSafe(actionTv, "");
        } else {
            ViewUtils.setTextSafe(actionTv, Integer.toString(myFeeds.getCount()));
        }
    }

    /**
     * The cover follows moreMenuOpen. The delete-friend option shows only for another user whose
     * relation type is 1, and the report option is not touched here.
     */
    protected void renderPopup(User user) {
        ViewUtils.setVisible(moreMenuOpen, popupCover);
        ViewUtils.setVisible(!isSelf() && user != null && (user.getRelationType() == 1), optionDelFriend);
    }

    /**
     * Same shape as renderFriends, using the common-friends list and its own four slots. On the
     * own profile the wrapper and spacer are hidden. For others only the spacer is shown here,
     * because renderOtherProfile has already shown the wrapper.
     */
    protected void renderCommonFriends() {
        boolean isSelf = isSelf();
        int commonFriendCount = 0;
        List<User> commonUsers = null;
        if (isSelf) {
            ViewUtils.hideViews(commonFriendWrapper);
            ViewUtils.hideViews(friendSpaceView);
            return;
        } else {
            ViewUtils.showViews(friendSpaceView);
        }
        ListWrapper<User> commonFriends = userModel.getCommonFriends(getUserId());
        if (commonFriends != null) {
            commonFriendCount = commonFriends.getCount();
            commonUsers = commonFriends.getItems();
        }
        ViewUtils.showViews(commonFriendCountTv);
        if (commonFriendCount <= 0) {
            ViewUtils.setTextSafe(commonFriendCountTv, "");
        } else {
            ViewUtils.setTextSafe(commonFriendCountTv, Integer.toString(commonFriendCount));
        }

        ViewUtils.hideViews(commonFriendAvatars);
        if (!CollectionUtil.isNullOrEmpty(commonUsers)) {
            for (int i = 0; i < commonFriendAvatars.length && i < commonUsers.size(); i++) {
                if (commonUsers.get(i) == null) continue;
                if (visitorAvatars.length <= i) continue;
                final User u = commonUsers.get(i);
                if (u == null) continue;
                ViewUtils.showViews(commonFriendAvatars[i]);
                picasso.load(ImageUrlUtils.toMiniUrl(u.getAvatar()))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .fit()
                        .centerCrop()
                        .into(commonFriendAvatars[i]);
            }
        }
    }

    /**
     * Runs for both own and other profiles. Each slot takes the user inside a RecentVisitor, and a
     * null entry or null user leaves that slot hidden. With visitors [A, entry without a user, B],
     * slots 1 and 3 show and slot 2 stays hidden.
     */
    protected void renderVisitors() {
        ListWrapper<RecentVisitor> recentVisitors = userModel.getRecentVisitors(getUserId());
        int visitorCount = 0;
        List<RecentVisitor> visitors = null;
        if (recentVisitors != null) {
            visitorCount = recentVisitors.getCount();
            visitors = recentVisitors.getItems();
        }
        if (visitorCount <= 0) {
            ViewUtils.setTextSafe(visitorCountTv, "");
        } else {
            ViewUtils.setTextSafe(visitorCountTv, Integer.toString(visitorCount));
        }

        ViewUtils.hideViews(visitorAvatars);
        if (!CollectionUtil.isNullOrEmpty(visitors)) {
            for (int i = 0; i < visitorAvatars.length && i < visitors.size(); i++) {
                if (visitors.get(i) == null) continue;
                if (visitorAvatars.length <= i) continue;
                final User u = visitors.get(i).getUser();
                if (u == null) continue;
                ViewUtils.showViews(visitorAvatars[i]);
                picasso.load(ImageUrlUtils.toMiniUrl(u.getAvatar()))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .fit()
                        .centerCrop()
                        .into(visitorAvatars[i]);
            }
        }
    }

    /**
     * Expects a birthday string that LocalDate.parse accepts. A blank value hides the line, and a
     * parse or lookup failure is logged with the user id and leaves the line as the last render
     * set it.
     */
    protected void renderBirthday(User user) {
        Timber.d("渲染生日和星座信息");
        try {
            String birthdayStr = user.getBirthday();
            if (TextUtils.isEmpty(birthdayStr)) {
                ViewUtils.hideViews(birthInfo);
                return;
            }
            LocalDate ld = LocalDate.parse(birthdayStr);
            // ordinal gives a zero-based month, so March is 2. getSignIndex receives that month
            // with the day of month, and its result indexes SignUtils.SIGNS.
            int month = ld.getMonth().ordinal();
            int day = ld.getDayOfMonth();
            String sign = SignUtils.SIGNS[SignUtils.getSignIndex(month, day)];
            ViewUtils.showViews(birthInfo);
            ViewUtils.setTextSafe(birthInfo, birthdayStr + " " + sign);
        } catch (Exception e) {
            Timber.e(e, "渲染生日信息出错, userId: %s", getUserId());
        }
    }

    /**
     * Code 1 shows the female icon, 2 shows the male icon, and any other value hides the icon.
     */
    protected void renderGender(User user) {
        Timber.d("渲染性别");
        switch (user.getGender()) {
            case 1:
                ViewUtils.showViews(genderIv);
                ViewUtils.setImageResourceSafe(genderIv, R.drawable.icon_female);
                break;
            case 2:
                ViewUtils.showViews(genderIv);
                ViewUtils.setImageResourceSafe(genderIv, R.drawable.icon_male);
                break;
            default:
                ViewUtils.hideViews(genderIv);
                break;
        }
    }

    /**
     * The name comes from getUserNameNonNull. The avatar loads through the small-size URL, while
     * the avatar rows elsewhere use the mini-size URL.
     */
    protected void renderNameAndAvatar(User user) {
        Timber.d("渲染姓名和头像");
        ViewUtils.setTextSafe(userName, user.getUserNameNonNull());
        picasso.load(ImageUrlUtils.toSmallUrl(user.getAvatar()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .into(avatarRiv);
    }

    protected void renderOrganize(User user) {
        organizeRenderer.setUser(user);
        organizeRenderer.render();
    }

    protected void renderHobby(User user) {
        hobbyRenderer.setUser(user);
        hobbyRenderer.render();
    }

    /**
     * Shows the edit button and hides add-friend, send-message and the common-friend wrapper;
     * renderCommonFriends hides that wrapper again on the own profile.
     */
    protected void renderSelfProfile() {
        Timber.d("渲染自己的 profile");
        ViewUtils.showViews(editProfileTv);
        ViewUtils.setVisible(isHighlighted());
        ViewUtils.setVisible(isExpanded());
        ViewUtils.hideViews(addFriendTv, sendMessageTv, commonFriendWrapper);
    }

    /**
     * Send-message shows for any loaded user and add-friend only when the relation type is 0. The
     * friend level text comes from a string resource in the user's friend level info, and it is
     * hidden when the user or that info is null.
     */
    protected void renderOtherProfile(User user) {
        Timber.d("渲染他人的 profile");
        ViewUtils.hideViews(editProfileTv);
        ViewUtils.showViews(commonFriendWrapper);
        ViewUtils.setVisible(user != null, sendMessageTv);
        ViewUtils.setVisible(user != null && (user.getRelationType() == 0), addFriendTv);

        if ((user != null) && (user.getFriendLevelInfo() != null)) {
            ViewUtils.showViews(friendLevelTv);
            TinyUser.FriendLevelInfo friendLevelInfo = user.getFriendLevelInfo();
            ViewUtils.setTextRes(friendLevelTv, friendLevelInfo.textRes);
        } else {
            ViewUtils.hideViews(friendLevelTv);
        }
    }
}
