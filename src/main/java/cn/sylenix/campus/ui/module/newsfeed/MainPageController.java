/*
 * Wires the main page's send button. If Sentinel.tryOpenCampusInfo returns false, the click checks
 * the shared model's REALNAME sending feed. When that feed has status 1, a notice toast is shown
 * and nothing opens. Otherwise SendActivity's category intent for 0 is started for a result with
 * request code 0 from the fragment.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.module.send.SendActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.GeneralController;

public class MainPageController<T extends MainPageViewModel> extends GeneralController<T> {
  private FeedModel feedModel = App.getApplicationComponent().getFeedModel();

  @Override protected void initView() {
    ViewUtils.setOnClick(viewModel.vSendBtn, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
          Feed sendingFeed = feedModel.getSendingFeed(FeedModel.FeedType.REALNAME);

          if (sendingFeed != null && sendingFeed.getStatus() == 1) {
            ToastUtils.showShortToast(App.getInstance().getResources().getString(R.string.feed_sending_notice));
          } else {
            viewModel.getFragment().startActivityForResult(SendActivity.createCategoryIntent(0), 0);
          }
        }
      }
    });
  }
}
