/*
 * Shows a paged list of a given user's second-degree friends, with pending add-friend notices
 * listed before them. The activity reads the user id from its intent and builds an
 * IndirectFriendListViewBundle driven by IndirectFriendListController. That controller asks
 * AccountAction for pages tagged with its own token. On matching update events it pulls the list
 * back from UserModel into the bundle and ends the refresh or load-more. The bundle's UserAdapter
 * renders notices first and then users, each row through its own view bundle, and
 * IndirectItemController's add-friend click sends ADD_FRIEND_TOKEN, which the list controller
 * answers by reloading and re-rendering.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnPostCreateActivity;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.notice.friendnotice.AddFriendItemController;
import cn.sylenix.campus.ui.module.notice.friendnotice.AddFriendItemViewBundle;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class IndirectFriendsActivity extends PanActivity {

    public static final String EXTRA_USER_ID = "userId";

    /**
     * Built on the application context. The id is required, because onCreate finishes the activity
     * when the extra is null.
     */
    public static Intent createIntent(String userId) {
        Intent in = new Intent(App.getInstance(), IndirectFriendsActivity.class);
        in.putExtra(EXTRA_USER_ID, userId);
        return in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent or user id finishes the activity before any layout is set, so nothing
        // below runs without an id.
        Intent in = getIntent();
        if (in == null) {
            finish();
            return;
        }

        String userId = in.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_indirect_friend);

        IndirectFriendListViewBundle bundle = Pan.with(this, IndirectFriendListViewBundle.class)
                .controlledBy(IndirectFriendListController.class)
                .build();
        // The user id must be set before render, because the controller's page requests and the
        // models' list lookups both key on it.
        bundle.setUserId(userId);
        bundle.render();    // XXX call render manually.

    }

    public static class IndirectFriendListController<T extends IndirectFriendListViewBundle> extends PullRefreshController<T> implements AutoRenderedActivityController,
            EventBusActivityController, OnPostCreateActivity {

        /**
         * Built from this instance, so only responses to this controller's own requests match it,
         * unlike ADD_FRIEND_TOKEN, which is shared by class.
         */
        private final EventToken indirectFriendListToken = EventToken.of(this, "indirectFriendList");

        private AccountAction accountAction = App.getApplicationComponent().getAccountAction();

        private UserModel userModel = App.getApplicationComponent().getUserModel();

        /**
         * Static and keyed by class, so an add-friend request from any IndirectItemController
         * matches this token in every list controller that receives the event.
         */
        public static final EventToken ADD_FRIEND_TOKEN = EventToken.of(IndirectFriendListController.class, "addFriend");


        /**
         * Resets the page counter and always asks for page 0, whatever pageIndex was before.
         */
        @Override
        protected void onRefresh() {
            viewModel.pageIndex = 0;
            accountAction.getSecondDepthFriends(indirectFriendListToken, viewModel.getUserId(), 0);
        }

        /**
         * Bumps the counter first, then requests getLoadPageIndex(), which can fall back to 0. For
         * example, with pageIndex 2 and a loaded list whose last item is non-null, it requests
         * page 3. With no list loaded yet, it requests page 0 while pageIndex is already 3.
         */
        @Override
        protected void onLoadMore() {
            viewModel.pageIndex += 1;
            accountAction.getSecondDepthFriends(indirectFriendListToken, viewModel.getUserId(), viewModel.getLoadPageIndex());
        }

        @Override
        protected void initView() {
            super.initView();
        }

        /**
         * Both the add-friend result and any event keyed "approveFriend" make the bundle reload
         * its friend list and notices from the models and redraw, so the rows reflect the changed
         * relation.
         */
        public void onEventMainThread(BaseEvent event) {
            if (event.matchesToken(ADD_FRIEND_TOKEN)) {
                viewModel.autoRender();
                viewModel.render();
            } else if (event.matchesToken(EventToken.forKey("approveFriend"))) {
                viewModel.autoRender();
                viewModel.render();
            }
        }

        /**
         * Only events tagged with this controller's token are handled. The list is read from
         * UserModel rather than from the event. isRetryable picks which finish call ends the pull,
         * and isSilent is passed through.
         */
        public void onEventMainThread(UserModel.IndirectFriendListUpdateEvent event){
            Timber.i("hasMore:" + event.isSilent());
            if(event.matchesToken(indirectFriendListToken)) {
                viewModel.setFriendListWrapper(userModel.getIndirectFriendList(viewModel.getUserId()));
                if(event.isRetryable()) {
                    onRefreshFinished(event.isSilent());
                } else {
                    onLoadFinished(event.isSilent());
                }
            }
        }

        /**
         * Failures for the list end the pending refresh or load the same way a success does,
         * leaving the shown list unchanged. A failed friend approval only shows a short toast.
         */
        public void onEventMainThread(BaseNetError error) {
            if(error.matchesToken(indirectFriendListToken)) {
                if(error.isRetryable()) {
                    onRefreshFinished(error.isSilent());
                } else {
                    onLoadFinished(error.isSilent());
                }
            } else if (error.matchesToken(EventToken.forKey("approveFriend"))) {
                ToastUtils.showShortToast("请求失败了T_T，再试一下吧~");
            }
        }


        /**
         * Starts the first load once the activity has finished creating, so the list does not wait
         * for a pull gesture.
         */
        @Override
        public void onPostCreateActivity() {
            refresh();
        }
    }

    @Xml(R.layout.activity_indirect_friend)
    public static class IndirectFriendListViewBundle extends PullRefreshListViewBundle implements AutoRenderedViewModel {

        /**
         * The last wrapper taken from UserModel. getLoadPageIndex inspects it to choose the next
         * page.
         */
        protected ListWrapper<User> friendListWrapper;

        protected List<User> users = new ArrayList<>();

        protected String userId;

        /**
         * The users list is replaced only when the wrapper has items, so a null or empty result
         * keeps the previously shown users.
         */
        public void setFriendListWrapper(ListWrapper<User> friendListWrapper) {
            this.friendListWrapper = friendListWrapper;
            if(friendListWrapper != null && !CollectionUtil.isNullOrEmpty(friendListWrapper.getItems())) {
                setUsers(friendListWrapper.getItems());
            }
        }

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Pending add-friend notices, placed before the users in UserAdapter.
         */
        protected List<NoticeEntity> notices = new ArrayList<>();

        private NoticeModel noticeModel = App.getApplicationComponent().getNoticeModel();

        private UserModel userModel = App.getApplicationComponent().getUserModel();

        /**
         * Reloads both the friend list and the notices from the models. As in
         * setFriendListWrapper, the old users stay when the new list is null or empty, but the
         * notices are replaced unconditionally.
         */
        @Override
        public void autoRender() {
            friendListWrapper = userModel.getIndirectFriendList(getUserId());
            notices = noticeModel.getAddFriendNotices();
            if(friendListWrapper != null && !CollectionUtil.isNullOrEmpty(friendListWrapper.getItems())) {
                setUsers(friendListWrapper.getItems());
            }
        }

        InnerpageTopbarViewBundle topbar;

        /**
         * The top bar is bound to this bundle's root view. render relies on it being set here
         * before it calls topbar.apply().
         */
        @Override
        protected void onInit() {
            super.onInit();
            topbar = (InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                    .controlledBy(GeneralTopbarController.class)
                    .bindView(getRootView())
                    .setTitle("我的校园网络");
        }

        /**
         * Rows run notices first, then users. With 2 notices and 3 users, getCount is 5, positions
         * 0 and 1 are notices, and position 3 maps to users.get(1).
         */
        public class UserAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return notices.size() + getUsers().size();
            }

            @Override
            public Object getItem(int position) {
                return position<notices.size()? notices.get(position): getUsers().get(position-notices.size());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Type 0 is for notices, 1 for users and 2 for anything else. getViewTypeCount must
             * stay 3 to cover all three types.
             */
            @Override
            public int getItemViewType(int position) {
                return getItem(position)instanceof NoticeEntity ?0:(getItem(position)instanceof User ? 1:2);
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is built through Pan with the parent and convertView. The first user
                // row, at the position equal to the notice count, and the first notice row, at
                // position 0, get a section label. All others get an empty label, which hides it.
                Object entry = getItem(position);
                View v;
                if(entry instanceof User) {
                    IndirectItemViewBundle bundle = Pan.with(getActivity(), IndirectItemViewBundle.class).controlledBy(IndirectItemController.class)
                            .inflate(parent, convertView, false);
                    bundle.setUser((User) entry);
                    // Every row but the last shows a divider.
                    bundle.setShowDivider(position < getCount() - 1);
                    if(position == notices.size()) {
                        bundle.setLabel("可能认识的同学");
                    } else {
                        bundle.setLabel("");
                    }
                    bundle.render();
                    v = bundle.getRootView();
                } else if(entry instanceof NoticeEntity) {
                    AddFriendItemViewBundle addFriendItemViewBundle = Pan.with(getActivity(), AddFriendItemViewBundle.class)
                            .controlledBy(AddFriendItemController.class)
                            .inflate(parent, convertView, false);
                    addFriendItemViewBundle.setNotice((NoticeEntity) entry);
                    if(position == 0) {
                        addFriendItemViewBundle.setLabel("新的好友申请");
                    }else{
                        addFriendItemViewBundle.setLabel("");
                    }
                    addFriendItemViewBundle.refresh();
                    v = addFriendItemViewBundle.getRootView();
                } else {
                    // Any other entry gets an empty placeholder layout.
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, parent, false);
                }
                return v;
            }
        }

        int pageIndex = 0;

        /**
         * Returns 0 when no list is loaded, the list is empty or its last item is null, and
         * returns pageIndex otherwise.
         */
        public int getLoadPageIndex() {
            if(friendListWrapper == null) return 0;
            else {
                if(CollectionUtil.isNullOrEmpty(friendListWrapper.getItems())) return 0;
                if(friendListWrapper.getItems().get(friendListWrapper.getItems().size()-1) == null) return 0;
                return pageIndex;
            }
        }

        @Override
        protected BaseAdapter createAdapter() {
            return new UserAdapter();
        }

        /**
         * Redraws the list through the base class, then applies the top bar set up in onInit.
         */
        @Override
        public ViewModel render() {
            super.render();
            topbar.apply();

            return this;
        }
    }

    @Xml(R.layout.layout_item_indirect_user)
    public static class IndirectItemViewBundle extends ViewBundle {
        @Bind(R.id.avatar_riv)
        protected RoundedImageView mAvatarRiv;

        @Bind(R.id.username)
        protected TextView mUserNameTv;

        @Bind(R.id.user_info)
        protected TextView mUserInfoTv;

        @Bind(R.id.friend_relation_tv)
        protected TextView mRelationTv;

        @Bind(R.id.add_friend_iv)
        protected ImageView mAddFriendView;

        @Bind(R.id.divider)
        protected View mDivider;

        @Bind(R.id.label)
        View vLabel;

        @Bind(R.id.label_tv)
        TextView vLabelTv;

        /**
         * Empty by default, so a row hides its label until setLabel gives it text.
         */
        String label = "";

        private User user;

        private boolean showDivider;

        private Picasso picasso = App.getApplicationComponent().getPicasso();

        public IndirectItemViewBundle setLabel(@Nullable String label) {
            this.label = label;
            return this;
        }

        protected void bindLabel() {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the whole label
            // area.
            if(!TextUtils.isEmpty(label)) {
                ViewUtils.showViews(vLabel);
                ViewUtils.setTextSafe(vLabelTv, label);
            } else {
                ViewUtils.hideViews(vLabel);
            }
        }

        public String getUserId() {
            return user==null?null:user.getUserId();
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public boolean isShowDivider() {
            return showDivider;
        }

        public void setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
        }

        /**
         * With no user set, nothing is bound, so the views keep whatever they showed before.
         */
        @Override
        public ViewModel render() {
            if(getUser() != null) {
                User user = getUser();
                bindAvatar(user);
                bindUserName(user);
                bindRelation(user);
                bindUserInfo(user);
                bindDivider();
                bindAddFriendButton(user);
                bindLabel();
            }
            return this;
        }

        protected void bindAddFriendButton(User user) {
            // The add button is shown only for relation type 0 and hidden for every other value.
            ViewUtils.setVisible(user.getRelationType() == 0, mAddFriendView);
        }

        protected void bindDivider() {
            ViewUtils.setVisible(isShowDivider(), mDivider);
        }

        protected void bindUserInfo(@NonNull User user) {
            ViewUtils.setTextSafe(mUserInfoTv, UserInfoConstants.getProfileSummary(user));
        }

        protected void bindRelation(@NonNull User user) {
            String relation = UserInfoConstants.getFriendshipHint(user);
            ViewUtils.setTextSafe(mRelationTv, relation);
        }

        protected void bindUserName(@NonNull User user) {
            ViewUtils.setTextSafe(mUserNameTv, user.getUserNameNonNull());
        }

        protected void bindAvatar(@NonNull User user) {
            // Loads the small variant of the avatar URL and shows the placeholder both while
            // loading and on failure, cropped to fill the rounded view.
            picasso.load(ImageUrlUtils.toSmallUrl(user.getAvatar()))
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .centerCrop()
                    .fit()
                    .into(mAvatarRiv);
        }
    }

    public static class IndirectItemController<T extends IndirectItemViewBundle> extends GeneralController<T> {

        protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

        @Override
        protected void initView() {
            // Both clicks first let Sentinel.tryOpenCampusInfo handle the tap. Only when it
            // returns false does the row open the user's profile, and then only if a user with a
            // non-null id is set.
            ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                        if (viewModel.getUser() != null && viewModel.getUserId() != null) {
                            viewModel.startActivity(ProfileActivity.newIntent(viewModel.getUserId()));
                        }
                    }
                }
            });

            ViewUtils.setOnClick(viewModel.mAddFriendView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                        // The result is tagged with ADD_FRIEND_TOKEN, which
                        // IndirectFriendListController listens for so it can reload and redraw the
                        // list.
                        accountAction.addFriendAsync(IndirectFriendListController.ADD_FRIEND_TOKEN, viewModel.getUserId(), "");
                    }
                }
            });
        }
    }
}
