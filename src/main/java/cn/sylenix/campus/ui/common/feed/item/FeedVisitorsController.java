/*
 * Handles taps on the visitors feed item. Tapping any avatar in the grid, or an empty part of the
 * grid, opens the recent-visitors screen for the signed-in account's user id. The listeners are
 * attached in initView.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.common.Adapter.ImageAdapter;
import cn.sylenix.campus.ui.module.profile.RecentVisitorActivity;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;

public class FeedVisitorsController<T extends FeedVisitorsViewBundle> extends GeneralController<T> {

    AccountModel accountModel = App.getApplicationComponent().getAccountModel();

    @Override
    protected void initView() {
        bindListeners();
    }

    protected void bindListeners() {
        viewModel.avatarAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openVisitorsList();
            }
        });

        viewModel.vUserGv.setOnNoItemClickListener(new MultiRowsGridView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                openVisitorsList();
            }
        });
    }

    private void openVisitorsList() {
        // The Sentinel check runs first; when it returns true, no visitors screen is started for
        // this tap.
        if (Sentinel.tryOpenCampusInfo(getActivity())){
            return;
        }
        Intent intent = RecentVisitorActivity.createIntent(accountModel.getUserId());
        viewModel.startActivity(intent);
    }

}
