/*
 * Makes the whole forward-user row clickable: unless Sentinel.tryOpenCampusInfo returns true, a
 * click opens the bound user's profile.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class ForwardUserItemController extends GeneralController<ForwardUserItemViewBundle> {

  @Override
  protected void initView() {

    ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
          // The user is read at click time, so a recycled row opens whichever user was bound last.
          getActivity().startActivity(ProfileActivity.newIntent(viewModel.getUser().getUserId()));
        }
      }
    });
  }
}
