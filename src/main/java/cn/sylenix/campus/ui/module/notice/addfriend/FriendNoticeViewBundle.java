/*
 * Adapts the general notice list screen to friend requests. Pull-to-refresh is turned off, and the
 * account action is read from the service locator. Each row is a friend-request item bundle run by
 * its own controller. A footer with an image and a message is added to the list for the empty
 * state.
 */
package cn.sylenix.campus.ui.module.notice.addfriend;

import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.EmptyListViewBundle;
import cn.sylenix.campus.ui.module.notice.NoticeListViewBundle;

@Xml(R.layout.fragment_notice)
public class FriendNoticeViewBundle extends NoticeListViewBundle {

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void initAccountAction() {
        accountAction = ServiceLocator.getAccountAction();
    }

    @Override
    protected void addEmptyFooter() {
        // The empty view is inflated with the list as its parent, rendered with its image and
        // text, and then its root is added as a footer.
        emptyView = Pan.with(getFragment(), EmptyListViewBundle.class).inflate(vListView, null, false)
                .setImage(R.drawable.empty_list_fragment_notice_add_friend)
                .setText("暂时木有好友请求！≧ 3≦")
                .render()
                .getRootView();
        vListView.addFooterView(emptyView);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is assigned to the field before it is set on the list, so inherited code
        // that reads adapter sees this one.
        adapter = new AddFriendNoticeListAdapter();
        vListView.setAdapter(adapter);
    }

    protected class AddFriendNoticeListAdapter extends NoticeListViewBundle.NoticeListAdapter {

        protected AddFriendNoticeListAdapter() {
            super();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled row view from the list is passed to inflate along with the parent.
            AddFriendItemViewBundle addFriendItemViewBundle = Pan.with(getFragment(), AddFriendItemViewBundle.class).controlledBy(AddFriendItemController.class)
                    .inflate(viewGroup, view, false);
            // The notice is stored and bound before the root view is returned, so the row shows
            // position i's data and not what the recycled view held.
            addFriendItemViewBundle.setNotice(getNotice(i)).bindViews();
            return addFriendItemViewBundle.getRootView();
        }
    }

}
