/*
 * Anonymous-board variant of the main feed list. It fills the list from the feed model's anonymous
 * feeds, paints the anonymous background and installs a top bar whose right button opens the send
 * screen. Its adapter marks every feed it types as anonymous.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.send.SendActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * 匿名版的 listview
 */
@Xml(R.layout.fragment_anony_feed_list)
public class AnonyFeedListViewBundle extends MainFeedListViewBundle implements AutoRenderedViewModel {
    FeedModel feedModel = App.getApplicationComponent().getFeedModel();
    @Override
    public void autoRender() {
        // A null list from the model leaves the current feeds in place instead of clearing them.
        if (App.getApplicationComponent().getFeedModel().getAnonyFeeds() != null) {
            setFeeds(App.getApplicationComponent().getFeedModel().getAnonyFeeds());
        }
    }
    @Override
    protected void onInit() {
        super.onInit();
        ViewUtils.setBackgroundColorRes(getRootView(), R.color.anony_bg);
        Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView())
                .setRightImage(R.drawable.fragment_main_send_btn_blue, new Runnable() {
                    @Override
                    public void run() {
                        Feed feed = feedModel.getSendingFeed(FeedModel.FeedType.ANONY);
                        // A sending anonymous feed with status 1 blocks a new post with a toast.
                        // Any other status, or no sending feed, opens the anonymous send screen
                        // with request code 0.
                        if (feed != null && feed.getStatus() == 1) {
                            ToastUtils.showShortToast(App.getInstance().getResources().getString(R.string.feed_sending_notice));
                        } else {
                            startActivityForResult(SendActivity.createAnonymousIntent(true), 0);
                        }

                    }
                })
                .setTitle(App.getInstance().getString(R.string.name_of_anony_board))
                .apply();
    }

    @NonNull
    @Override
    protected BaseAdapter createAdapter() {
        return new AnonyFeedAdapter();
    }

    class AnonyFeedAdapter extends MainFeedListViewBundle.FeedAdapter {

        @Override
        public int getItemViewType(int position) {
            Feed feed = getFeed(position);
            // The flag is set on the feed object itself before the parent picks the view type. Any
            // later lookup reading isAnonymous, such as FeedItemFactory.forFeed, then treats a
            // type-0 feed as AnonyItem.
            feed.setIsAnonymous(true);
            return super.getItemViewType(position);
        }
    }
}
