/*
 * Wires the click listeners of a GeneralTopbarViewBundle once its views are bound. The back button
 * and the right text and image buttons forward to Runnable hooks stored on the bundle, and each
 * hook is read at click time, not when initView runs. A null hook makes that click do nothing. The
 * back button is also given a listener that finishes the hosting activity.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class GeneralTopbarController<T extends GeneralTopbarViewBundle> extends GeneralController<T> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getActivity().finish();
            }
        });
        ViewUtils.setOnClick(viewModel.vRightTextBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook is read on each click, so setRightText called after initView still
                // takes effect.
                if (viewModel.rightTextClick != null) {
                    viewModel.rightTextClick.run();
                }
            }
        });
        ViewUtils.setOnClick(viewModel.vRightImgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.rightImageClick != null) {
                    viewModel.rightImageClick.run();
                }
            }
        });
        // Runs the backClick hook set through setBackClick, or through InnerpageTopbarViewBundle's
        // defaults, when one is present.
        ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.backClick != null) {
                    viewModel.backClick.run();
                }
            }
        });
    }
}
