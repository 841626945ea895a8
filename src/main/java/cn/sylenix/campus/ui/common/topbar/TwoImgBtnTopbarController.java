/*
 * Wires the second image button of the two-button topbar to run the bundle's clickAction when
 * tapped, on top of the general topbar wiring.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.view.View;

import cn.sylenix.campus.ui.utils.ViewUtils;

public class TwoImgBtnTopbarController
 extends GeneralTopbarController<TwoImgBtnTopbarViewBundle> {

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.vImgBtnTwo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is read at tap time, so one set later still applies; with none, as
                // after setIcon, the tap does nothing.
                if (viewModel.clickAction != null) {
                    viewModel.clickAction.run();
                }
            }
        });
    }
}
