/*
 * Controls the profile header on the main page. Clicking the cover background opens a popup for
 * choosing a cover; the avatar, friend count and visitor count each open their own screen. Clicks
 * on the user-info wrapper are caught by a listener that does nothing. At the end of initView it
 * requests the profile and the friend count with their own tokens. The event-bus handlers either
 * refresh the header when the matching data or the current user's account changes, or log
 * failures.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.Cover;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.module.friendlist.MyFriendsActivity;
import cn.sylenix.campus.ui.module.profile.RecentVisitorActivity;
import cn.sylenix.campus.ui.module.profile.SentFeedActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;
import cn.sylenix.campus.ui.widget.popupmenu.ChooseCoverController;
import cn.sylenix.campus.ui.widget.popupmenu.ChooseCoverViewBundle;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;

import timber.log.Timber;

public class MainPageHeaderController<T extends MainPageHeaderViewModel> extends GeneralController<T> implements
    EventBusActivityController {
  /**
   * Both are built on the first cover click and reused afterwards. The popup wraps cvb's root view
   * once.
   */
  private ChooseCoverViewBundle cvb;
  private BottomPopupWindow popupWindow;

  private final EventToken userInfoToken = EventToken.of(this, "UserInfoUpdate");
  private final EventToken friendCountToken = EventToken.of(this, "GetFriendCount");

  private AccountModel accountModel = App.getApplicationComponent().getAccountModel();
  private AccountAction accountAction = App.getApplicationComponent().getAccountAction();

  @Override protected void initView() {
    ViewUtils.setOnClick(viewModel.vMainPageHeaderBg, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
          User curUser = accountModel.getUser();
          // Needs a current user with a non-empty id. Otherwise the click does nothing.
          if (curUser != null && !TextUtils.isEmpty(curUser.getUserId())) {
            String cover = null;
            Cover coverObj = curUser.getCoverObj();
            if (coverObj != null) {
              cover = coverObj.img;
            }

            if (cvb == null) {
              cvb = Pan.with(viewModel.getFragment(), ChooseCoverViewBundle.class).controlledBy(ChooseCoverController.class)
                  .inflate(null, null, false);
            }
            // Visibility is recomputed on every click from whether the user's cover has an image,
            // even though cvb itself is built only once.
            cvb.setVisible(!TextUtils.isEmpty(cover)).applyVisibility();

            if (popupWindow == null) {
              popupWindow = BottomPopupWindow.create(getActivity()).setContentViewFluent(cvb.getRootView());
            }
            popupWindow.showFluent();
          }
        }
      }
    });

    ViewUtils.setOnClick(viewModel.vAvatarRiv, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
          getActivity().startActivity(SentFeedActivity.createIntent(accountModel.getUserId()));
        }
      }
    });

    ViewUtils.setOnClick(viewModel.vFriendCountTv, new View.OnClickListener() {
      @Override public void onClick(View v) {
        viewModel.getFragment().startActivity(MyFriendsActivity.createIntent(accountModel.getUserId(), true));
      }
    });

    ViewUtils.setOnClick(viewModel.vVisitorCountTv, new View.OnClickListener() {
      @Override public void onClick(View v) {
        viewModel.getFragment().startActivity(RecentVisitorActivity.createIntent(accountModel.getUserId()));
      }
    });

    // swallow clicks on the user info area
    ViewUtils.setOnClickAll(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    }, viewModel.vUserInfoWrapper);
    // Sends the profile and friend-count requests as soon as the click handlers are set.
    registerEvents();
  }


  protected void registerEvents() {
    accountAction.getProfile(userInfoToken, accountModel.getUserId());
    accountAction.getFriendCount(friendCountToken);
  }

  //region Event handlers
  public void onEventMainThread(AccountAction.UserProfileUpdateEvent event) {
    // Filtered by user id rather than by token, so a profile update for the current user refreshes
    // the header whichever request caused it.
    if (event.getUser() != null && accountModel.isCurrentUser(event.getUser().getUserId())) {
      Timber.i("获取 profile 成功");
      viewModel.refresh();
    }
  }

  /**
   * Failures are only logged; the header keeps what it already shows.
   */
  public void onEventMainThread(BaseNetError event) {
    if (event.matchesToken(userInfoToken)) {
      Timber.w(event.getError(), "获取 profile 失败");
    } else if (event.matchesToken(friendCountToken)) {
      Timber.w(event.getError(), "获取好友数失败");
    }
  }

  public void onEventMainThread(BaseRcError event) {
    // Only friend-count response errors are logged here; profile response errors fall through
    // without action.
    if (event.matchesToken(friendCountToken)) {
      Timber.w(event.getDisplayError());
    }
  }

  public void onEventMainThread(BaseEvent event) {
    // Any event carrying friendCountToken refreshes the header. This is how a friend-count result
    // reaches the view.
    if (event.matchesToken(friendCountToken)) {
      viewModel.refresh();
    }
  }

  public void onEventMainThread(AccountModel.AccountEvent event) {
    // Refreshes when an account event concerns the current user, keeping the header in step with
    // account changes made elsewhere.
    if (event.getUser() != null && accountModel.isCurrentUser(event.getUser().getUserId())) {
      Timber.i("用户数据有更新");
      viewModel.refresh();
    }
  }
  //endregion

}
