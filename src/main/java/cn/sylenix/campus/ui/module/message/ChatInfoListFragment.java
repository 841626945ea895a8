/*
 * Hosts the chat list as a tab. tabInfo gives the tab host the title, icon, fragment factory and
 * badge. onCreateView lets Pan build ChatInfoListViewBundle with ChatInfoListController attached,
 * and that pair then does all loading and drawing.
 */
package cn.sylenix.campus.ui.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabbedFragmentInfo;

import timber.log.Timber;

public class ChatInfoListFragment extends PanSupportFragment {

    public static TabbedFragmentInfo tabInfo = new TabbedFragmentInfo() {
        @Override
        public int getTitleRes() {
            return R.string.chat_list;
        }

        @Override
        public int getIconRes() {
            return R.drawable.activity_campus_tab_chat;
        }

        @Override
        public Fragment createFragment() {
            return ChatInfoListFragment.newInstance();
        }

        @Override
        public void bindTabView(TabPageIndicator.TabView v) {
            // The badge sums unread chat messages and pending friend requests; for example, 3
            // unread plus 2 requests shows 5.
            v.setBadgeCount(App.getApplicationComponent().getIMModel().getUnreadCount()
                    + App.getApplicationComponent().getNoticeModel().getAddFriendCount());
        }
    };

    public static ChatInfoListFragment newInstance() {
        ChatInfoListFragment fragment = new ChatInfoListFragment();
        // An empty argument bundle is set; nothing in this class reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Create Chat info list fragment");
        // Pan builds the view bundle and its controller; false keeps the new view unattached to
        // container, as onCreateView expects.
        ChatInfoListViewBundle vb = Pan.with(this, ChatInfoListViewBundle.class)
                .controlledBy(ChatInfoListController.class)
                .inflate(container, null, false);
        return vb.getRootView();
    }
}
