package cn.sylenix.campus.ui.module.notice;

import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.common.topbar.TopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class FeedNoticeTopbarViewBundle extends TopbarViewBundle {
    @Bind(R.id.clear_btn) public TextView vClearBtn;

    @Override
    public ViewModel render() {
        // render goes through refresh so the clear button is shown on every render.
        return refresh();
    }

    @Override
    public TopbarViewBundle refresh() {
        // The clear button is made visible before the base topbar renders.
        ViewUtils.showViews(vClearBtn);

        return super.refresh();
    }
}
