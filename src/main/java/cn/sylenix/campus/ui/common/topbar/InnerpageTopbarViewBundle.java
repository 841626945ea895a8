/*
 * Presets an inner-page top bar in onInit: a visible grey back arrow that finishes the hosting
 * activity on click, plus a fixed title colour. Setters called later can still override these
 * values.
 */
package cn.sylenix.campus.ui.common.topbar;

import cn.sylenix.campus.R;

public class InnerpageTopbarViewBundle extends GeneralTopbarViewBundle {

    @Override
    protected void onInit() {
        super.onInit();
        this.backVisible = true;
        this.backClick = new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        };
        this.titleColor = R.color.shit_black;
        this.backIconRes = R.drawable.selector_left_arrow_grey;
    }
}
