/*
 * A popup that slides up from the bottom of the activity over a colored background, with a cancel
 * button and an outer area that both close it. It fills in the resource hooks of CampusPopupWindow
 * and re-exposes its chainable setters so chains keep the BottomPopupWindow type; instances are
 * made through create.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import cn.sylenix.campus.R;

public class BottomPopupWindow extends CampusPopupWindow {
    @Override
    public CampusPopupWindow setContentLayout(@LayoutRes int content) {
        // Routes through the fluent variant; since super.setContentLayout calls setContentView,
        // that call lands back in this class's override and then in
        // CampusPopupWindow.setContentView, so the content is set once.
        return setContentLayoutFluent(content);
    }

    @Override
    public CampusPopupWindow setContentView(View content) {
        return setContentViewFluent(content);
    }

    @Override
    public CampusPopupWindow show() {
        return showFluent();
    }

    @SuppressLint("InflateParams")
    protected BottomPopupWindow(@NonNull Activity activity) {
        super(activity);
    }

    public static BottomPopupWindow create(@NonNull Activity activity) {
        return new BottomPopupWindow(activity);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bottom_popup_menu_wrapper;
    }
    @Override
    protected int getEnterAnimRes(){
        return R.anim.in_from_bottom;
    }
    @Override
    protected int getExitAnimRes(){
        return R.anim.out_to_bottom;
    }

    @Override
    protected int getBackgroundRes() {
        return R.color.black_a30;
    }


    public BottomPopupWindow setContentViewFluent(View content) {
        super.setContentView(content);
        return this;
    }

    public BottomPopupWindow setContentLayoutFluent(@LayoutRes int layoutRes) {
        super.setContentLayout(layoutRes);
        return this;
    }

    public BottomPopupWindow showFluent() {
        super.show();
        return this;
    }

    @Override
    @OnClick({R.id.bottom_popup_menu_cancel_btn, R.id.bottom_popup_menu_fake_outer})
    public void dismiss(){
        super.dismiss();
    }
}
