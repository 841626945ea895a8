/*
 * Handles the discovery tab's entry tiles and re-renders the tab when it should change. Each tile
 * click logs a Stat event and then opens its screen, except the yuepao tile, which only shows an
 * "under construction" toast. The view is re-rendered after the host activity is created and
 * whenever a system-contact or add-contact notice event arrives. Rendering itself is done by
 * ConnectionViewBundle.render.
 */
package cn.sylenix.campus.ui.module.connection;

import android.os.Bundle;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnVisibleFragment;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;

import timber.log.Timber;

public class ConnectionController extends GeneralController<ConnectionViewBundle> implements
        EventBusFragmentController,
        OnResumeFragment, OnViewCreatedFragment
        , OnVisibleFragment {

    private final EventToken prefetchToken = EventToken.of(this, "prefetchFriend");

    private AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    private AccountModel accountModel = App.getApplicationComponent().getAccountModel();

    @Override
    protected void initView() {
        // One listener serves all six views and dispatches on the view id; a view added to the
        // list without a matching case does nothing when clicked.
        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.q_and_a_view: {
                        Stat.logEvent("发现页你问我答点击");
                        // Opens the classified feed, passing 2 and the page title.
                        viewModel.startActivity(ClassifiedFeedActivity.newIntent(2, "你问我答"));
                        break;
                    }
                    case R.id.anony_feed_view:
                        Stat.logEvent("发现页面点击匿名");
                        viewModel.startActivity(AnonyFeedListActivity.newIntent());
                        break;
                    case R.id.school_mall_view:
                        Stat.logEvent("发现页二手市场点击");
                        viewModel.startActivity
                                (SecondHandActivity.createIntent());
                        break;
                    case R.id.school_party_view:
                        Stat.logEvent("发现页校园活动点击");
                        // The campus-activities tile and the jobs tile both open WebViewActivity,
                        // with a URL built there and a fixed title.
                        viewModel.startActivity(WebViewActivity.createIntentWithTitle(WebViewActivity.buildActivitiesUrl(), "校园活动"));
                        break;

                    case R.id.job:
                        Stat.logEvent("发现页校园招聘点击");
                        viewModel.startActivity(WebViewActivity.createIntentWithTitle(WebViewActivity.buildSeminarsUrl(), "校园招聘"));
                        break;

                    case R.id.yuepao_view:
                        Stat.logEvent("发现页征人面基点击");
                        // This tile does not navigate; it only shows the "under construction"
                        // hint.
                        ToastUtils.showShortToastRes(R.string.hint_constructing);

                        break;

                }
            }
        }, viewModel.vAnonyFeed, viewModel.schoolMall, viewModel.qAndA, viewModel.schoolParty, viewModel.yuePao, viewModel.job);
    }

    @Override
    public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
        super.onViewCreatedFragment(view, savedInstanceState);

    }

    /**
     * Renders once the host activity has finished creating, which also refreshes notices and the
     * red dot.
     */
    @Override
    public void onPostCreateActivity() {
        Timber.i("ConnectionController onResume");
        viewModel.render();
    }

    /**
     * Called by the event bus on the main thread; both notice tokens trigger the same full render,
     * and other events are ignored.
     */
    public void onEventMainThread(BaseEvent eventBus) {

        if (eventBus.matchesToken(NoticeModel.EVENT_NOTICE_SYSTEM_CONTACT)) {
            viewModel.render();
        } else if (eventBus.matchesToken(NoticeModel.EVENT_NOTICE_ADD_CONTACT)) {
            viewModel.render();
        }

    }

}
