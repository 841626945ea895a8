/*
 * Shows the friends the signed-in user shares with another user, whose ID comes in the launching
 * intent. The activity checks that ID, builds a view bundle with its controller, stores the ID on
 * the bundle and renders it. The controller sends common-friend requests tagged with one event
 * token: a refresh with no cursor, and a load-more with the last loaded user's ID. On a matching
 * event it pulls the list from the user model into the bundle and ends the refresh or load. The
 * bundle holds the loaded list, sets the title from its count and feeds an adapter whose rows open
 * that friend's profile on click.
 */
package cn.sylenix.campus.ui.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.common.user.item.UserListItemViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class CommonFriendActivity extends PanActivity {

    public static final String EXTRA_USER_ID = "userId";

    public static Intent newIntent(String userId) {
        Intent intent = new Intent(App.getInstance(), CommonFriendActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            Timber.w("没有传 intent, 不显示共同好友页面");
            finish();
            return;
        }

        String userId = intent.getStringExtra(EXTRA_USER_ID);
        // The page closes for a missing ID and for the signed-in user's own ID, so it never lists
        // common friends of a user with themselves.
        if (null == userId
                || TextUtils.equals(App.getApplicationComponent().getAccountModel().getUserId(), userId)) {
            Timber.w("没有设置 userId 或者是登录用户自身的 ID, 不显示共同好友页面, ID: %s", userId);
            finish();
            return;
        }

        setContentView(R.layout.activity_common_friend);
        CommonFriendViewBundle viewBundle = Pan.with(this, CommonFriendViewBundle.class)
                .controlledBy(CommonFriendController.class)
                .build();
        // The ID must be set before render, because autoRender and both request methods of the
        // controller read it through getUserId.
        viewBundle.setUserId(userId);
        viewBundle.render();
    }

    public static class CommonFriendController extends PullRefreshController<CommonFriendViewBundle> implements AutoRenderedActivityController, EventBusActivityController {

        protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

        protected AccountModel accountModel = App.getApplicationComponent().getAccountModel();

        protected UserModel userModel = App.getApplicationComponent().getUserModel();

        /**
         * Tags both common-friend requests so the two event handlers react only to results and
         * errors of this controller's own requests.
         */
        protected EventToken friendsToken = EventToken.of(this, "commonFriends");

        @Override protected void initView() {
            super.initView();
            ViewUtils.setOnClick(viewModel.mBackBtn, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewModel.getActivity().finish();
                }
            });
        }

        /**
         * A refresh passes null as the cursor, which is also what getLastUserId returns when
         * nothing is loaded yet.
         */
        @Override protected void onRefresh() {
            accountAction.getCommonFriends(friendsToken, viewModel.getUserId(), null);
        }

        @Override protected void onLoadMore() {
            accountAction.getCommonFriends(friendsToken, viewModel.getUserId(), viewModel.getLastUserId());
        }

        /**
         * Named for EventBus delivery on the main thread; errors carrying another token are
         * ignored.
         */
        public void onEventMainThread(BaseNetError error) {
            if (error.matchesToken(friendsToken)) {
                Timber.w(error.getError(), "获取共同好友失败");
                // The retryable flag alone chooses between ending a refresh and ending a
                // load-more, the same choice the success handler makes, and the silent flag is
                // passed through.
                if (error.isRetryable()) {
                    onRefreshFinished(error.isSilent());
                } else {
                    onLoadFinished(error.isSilent());
                }
            }
        }

        public void onEventMainThread(UserModel.CommonFriendUpdateEvent event) {
            if (event.matchesToken(friendsToken)) {
                Timber.i("获取共同好友成功, 对方 userId: %s", viewModel.getUserId());
                // The list is read back from the user model for this user ID rather than taken
                // from the event itself.
                viewModel.setFriends(userModel.getCommonFriends(viewModel.getUserId()));
                if (event.isRetryable()) {
                    onRefreshFinished(event.isSilent());
                } else {
                    onLoadFinished(event.isSilent());
                }
            }
        }

    }

    @Xml(R.layout.activity_common_friend) public static class CommonFriendViewBundle extends PullRefreshListViewBundle implements AutoRenderedViewModel {

        @Bind(R.id.top_bar_back_btn_iv) protected View mBackBtn;

        protected String userId;

        /**
         * The last loaded result: its count drives the title and its last item is the load-more
         * cursor.
         */
        protected ListWrapper<User> friends;

        /**
         * Backing list for the adapter. It starts empty so getCount works before any data arrives,
         * and only a non-null item list replaces it.
         */
        protected List<User> friendList = Collections.emptyList();

        InnerpageTopbarViewBundle topBar;

        /**
         * Example: with items A, B, C loaded it returns C's user ID; with no wrapper, a null or
         * empty item list, or a null last item it returns null.
         */
        public String getLastUserId() {
            if (null == friends || CollectionUtil.isNullOrEmpty(friends.getItems())) {
                return null;
            }

            User last = friends.getItems().get(friends.getItems().size() - 1);
            return null == last ? null : last.getUserId();
        }

        @Override protected void onInit() {
            super.onInit();
            topBar = Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                    .controlledBy(GeneralTopbarController.class).bindView(getRootView());
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * If the wrapper or its items are null, friends is still replaced but friendList keeps its
         * previous list, so the adapter goes on showing the old rows.
         */
        public void setFriends(ListWrapper<User> friends) {
            this.friends = friends;
            if (null != this.friends && null != this.friends.getItems()) {
                this.friendList = this.friends.getItems();
            }
        }

        @Override public ViewModel render() {
            super.render();

            // Example: a count of 3 gives the title 共同好友(3); a null wrapper or a count of 0 gives
            // 暂无共同好友.
            if (null != friends && friends.getCount() > 0) {
                topBar.setTitle(String.format("共同好友(%d)", friends.getCount())).apply();
            } else {
                topBar.setTitle("暂无共同好友").apply();
            }

            return this;
        }

        @Override protected BaseAdapter createAdapter() {
            return new FriendAdapter();
        }

        @Override
        public void autoRender() {
            // Loads whatever the user model holds for this user ID into the bundle.
            setFriends(App.getApplicationComponent().getUserModel().getCommonFriends(getUserId()));
        }

        public class FriendAdapter extends BaseAdapter {
            @Override public int getCount() {
                return friendList.size();
            }

            @Override public Object getItem(int position) {
                return getFriend(position);
            }

            public User getFriend(int position) {
                return friendList.get(position);
            }

            @Override public long getItemId(int position) {
                return position;
            }

            @Override public View getView(int position, View convertView, ViewGroup parent) {
                CommonFriendItemViewBundle viewBundle = Pan.with(getActivity(), CommonFriendItemViewBundle.class)
                        .controlledBy(CommonFriendItemController.class)
                        .inflate(parent, convertView, false);

                viewBundle.setUser(getFriend(position));
                // Every row but the last shows a divider: with 3 friends, positions 0 and 1 show
                // it and position 2 does not.
                viewBundle.setDividerVisible(position < getCount() - 1);
                viewBundle.render();
                return viewBundle.getRootView();
            }
        }

    }

    @Xml(R.layout.layout_item_common_friend) public static class CommonFriendItemViewBundle extends UserListItemViewBundle {}

    public static class CommonFriendItemController extends GeneralController<CommonFriendItemViewBundle> {

        @Override protected void initView() {
            ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The profile opens and the visit is logged only when
                    // Sentinel.tryOpenCampusInfo returns false; when it returns true, this click
                    // does nothing more.
                    if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                        viewModel.startActivity(ProfileActivity.newIntent(viewModel.getUser().getUserId()));
                        Stat.logEvent("共同好友内页查看profile");
                    }
                }
            });
        }

    }

}
