/*
 * Wires clicks on a comment row: the avatar logs a stat event and opens the commenter's profile
 * unless Sentinel.tryOpenCampusInfo returns true, while the username only logs an event.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class CommentItemController extends GeneralController<CommentItemViewBundle> {

  @Override
  protected void initView() {

    ViewUtils.setOnClick(viewModel.vAvatarIv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Stat.logEvent("帖子内页参与用户头像点击");
        // The profile opens only when tryOpenCampusInfo returns false; the user id is read from
        // the comment bound at click time.
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
          getActivity().startActivity(ProfileActivity.newIntent(viewModel.getComment().getUser().getUserId()));
        }
      }
    });

    ViewUtils.setOnClick(viewModel.vUsernameTv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Stat.logEvent("帖子内页参与用户名字点击");

      }
    });
  }
}
