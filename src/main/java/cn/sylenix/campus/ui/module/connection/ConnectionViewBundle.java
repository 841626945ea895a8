/*
 * Holds the discovery tab's views: six entry tiles whose clicks ConnectionController handles, a
 * red dot, and a top bar titled in onInit. Each render asks NoticeModel for a page, sets the red
 * dot from the history page count, and then applies the top bar. onInit must run before render,
 * because render uses the top bar.
 */
package cn.sylenix.campus.ui.module.connection;

import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.fragment_connection)
public class ConnectionViewBundle extends ViewBundle {
    public static final String UNREAD_FORMAT = "(%d)";
    @Bind(R.id.anony_feed_view)
    View vAnonyFeed;
    @Bind(R.id.school_mall_view)
    View schoolMall;
    @Bind(R.id.q_and_a_view)
    View qAndA;
    @Bind(R.id.school_party_view)
    View schoolParty;

    @Bind(R.id.yuepao_view)
    View yuePao;

    @Bind(R.id.job)
    View job;

    @Bind(R.id.red_dot)
    View redDot;

    private GeneralTopbarViewBundle topbar;

    private UserModel userModel = App.getApplicationComponent().getUserModel();
    private NoticeModel noticeModel = App.getApplicationComponent().getNoticeModel();

    @Override
    protected void onInit() {
        super.onInit();
        topbar = (GeneralTopbarViewBundle) ((GeneralTopbarViewBundle) Pan.with(getActivity(), GeneralTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView())).setTitle("发现");
    }

    @Override
    public ViewModel render() {
        refreshNotices();
        updateRedDot();
        topbar.apply();
        return this;
    }


    protected void refreshNotices() {
        // Runs on every render, before the red dot is updated.
        noticeModel.getPage();
    }
    protected void updateRedDot() {
        // Any positive value shows the dot; for example 3 shows it, while 0 or a negative value
        // hides it.
        if (noticeModel.getHistoryPage() > 0) {
            ViewUtils.showViews(redDot);
        } else {
            ViewUtils.hideViews(redDot);
        }
    }
}
