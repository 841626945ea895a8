/*
 * Builds the friend notice list screen on top of the shared notice list. It binds a titled topbar
 * when the view initializes. autoRender loads only friend notices, and the adapter picks each
 * row's bundle and controller from FriendNoticeItemFactory by the notice's friend type. The list
 * never pages and shows an empty-state footer.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.EmptyListViewBundle;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.notice.NoticeListViewBundle;

@Xml(R.layout.fragment_notice)
public class FriendNoticeViewBundle extends NoticeListViewBundle {



    InnerpageTopbarViewBundle topbar;

    /**
     * The view type count, the type for each position and the inflation all go through
     * FriendNoticeItemFactory. This keeps the three consistent with each other.
     */
    protected class FriendNoticeListAdapter extends NoticeListAdapter {

        @Override
        public int getViewTypeCount() {
            // Returns the number of enum constants, so every ordinal returned by getItemViewType
            // falls within the range the ListView expects.
            return FriendNoticeItemFactory.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return FriendNoticeItemFactory.getViewType(getEntity(position).getRelationNotice());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeEntity entity = getEntity(position);
            // Recomputes the view type and converts it back to a constant. The result is the same
            // factory that forRelationNotice picked for this entity.
            FriendNoticeItemFactory factory = FriendNoticeItemFactory.fromPosition(getItemViewType(position));
            // Passes convertView so the ListView can recycle a row of the same type, since the
            // type check makes recycled views match the factory.
            FriendNoticeItemViewBundle view = (FriendNoticeItemViewBundle) Pan.with(getFragment(), factory.viewBundleClass)
                    .controlledBy(factory.controllerClass)
                    .inflate(parent, convertView, false);
            view.setNotice(entity)
                    .bindPosition(position);
            // Calling getSelf runs the subclass binding, such as relabelling the button, after the
            // notice and position are set.
            view.getSelf();
            return view.getRootView();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        topbar = (InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView())
                .setTitle("好友请求")
                .apply();
    }

    @Override
    public void autoRender() {
        //所有的好友请求
        notices = noticeModel.getAddFriendNotices();
    }

    @Override
    protected void addEmptyFooter() {
        emptyFooterView = Pan.with(getFragment(), EmptyListViewBundle.class)
                .inflate(vListView, null, false)
                .setIconRes(R.drawable.empty_list_fragment_notice_add_friend)
                .setEmptyText("暂时木有好友请求！≧ 3≦")
                .render()
                .getRootView();
        vListView.addFooterView(emptyFooterView);
    }

    @Override
    protected void initAdapter() {
        adapter = new FriendNoticeListAdapter();
        vListView.setAdapter(adapter);
    }

    @Override
    public boolean getHasMore() {
        return false;
    }
}
