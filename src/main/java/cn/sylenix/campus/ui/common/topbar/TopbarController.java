/*
 * Controller for the older TopbarViewBundle family. initView only binds the back button, so a
 * click finishes the hosting activity. Subclasses extend initView to add their own buttons after
 * calling super.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * description: 只有退出按钮的topbar
 */
@Deprecated
public class TopbarController<T extends TopbarViewBundle> extends GeneralController<T> {

    @Override
    protected void initView() {
        bindBackClick();
    }

    /**
     * Overriding this changes the back behaviour without touching initView.
     */
    protected void bindBackClick() {
        ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getActivity().finish();
            }
        });
    }

}
