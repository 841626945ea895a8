/*
 * Wires the post detail top bar. The back button forwards to the activity's back handling, and the
 * right button opens a bottom popup menu for the current feed. The feed is looked up at click time
 * by the id stored in the top bar view bundle, so it follows whatever the fragment last set. A
 * click does nothing when no feed is found. Campaign feeds get a campaign menu; all other feeds
 * get the regular feed menu.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuController;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuViewBundle;

public class PostDetailTopbarController extends GeneralTopbarController<PostDetailTopbarViewBundle> {
    @Override
    protected void initView() {
        bindClickListeners();
    }

    protected void bindClickListeners() {
        ViewUtils.setOnClick(viewModel.vRightImgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedId = viewModel.getFeedId();
                Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(feedId);
                if (feed != null) {
                    // The keyboard is hidden before the popup is shown.
                    KeyBoardManager.hideKeyboard(App.getInstance(), viewModel.vRightImgBtn);
                    FeedMenuViewBundle vb;
                    // type 4 is a campaign feed
                    if (feed.getType() != 4) {
                        // Campus sharing is enabled only when Feed.canShareToCampus allows it for
                        // this feed.
                        vb = ((FeedMenuViewBundle) Pan.with(viewModel.getActivity(), FeedMenuViewBundle.class)
                                .controlledBy(FeedMenuController.class)
                                .inflate(null, null, false))
                                .setCampusShareEnabled(Feed.canShareToCampus(feed))
                                .setFeed(feed)
                                .updateMenu();
                    } else {
                        // The campaign's url is overwritten with one built from its id before the
                        // menu is set up, and campus sharing is always turned off for campaign
                        // menus.
                        Campaign campaign = feed.getOriginalCampaign();
                        campaign.setUrl(WebViewActivity.buildActivityUrl(campaign.getId()));
                        vb = ((WebViewActivity.CampaignMenuViewBundle) Pan.with(viewModel.getActivity(), WebViewActivity.CampaignMenuViewBundle.class)
                                .controlledBy(WebViewActivity.CampaignMenuController.class)
                                .inflate(null, null, false))
                                .bindFeed(feed)
                                .setCampaign(feed.getOriginalCampaign())
                                .setCampusShareEnabled(false)
                                .updateMenu();
                    }

                    // Whichever menu was built, its root view becomes the content of a new bottom
                    // popup.
                    BottomPopupWindow.create(viewModel.getActivity())
                            .setContentViewFluent(vb.getRootView())
                            .showFluent();
                }
            }
        });

        ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
