/*
 * Builds a full-window popup that shows a caller-supplied view inside a wrapper anchored to the
 * bottom of an activity's window. The private constructor, reached through create, does its setup
 * in order: it inflates the wrapper layout, binds its views and links the content wrapper back to
 * this menu. It then builds the popup and its animations. Callers replace the content with
 * setContentLayout or setContentView and then call show. Tapping the surrounding wrapper or the
 * cancel button calls dismiss.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;

public class BottomPopupMenu implements Dismissable {

    private LayoutInflater layoutInflater;
    @Bind(R.id.bottom_popup_menu_wrapper)
    View vMenuWrapper;
    @Bind(R.id.bottom_popup_menu_content_wrapper)
    MenuContentWrapper vContentWrapper;
    @Bind(R.id.bottom_popup_menu_cancel_btn)
    View vCancelBtn;

    private View contentView;
    private PopupWindow popupWindow;
    private View decorView;

    private Animation hideAnimation;
    private Animation showAnimation;

    @SuppressLint("InflateParams")
    private BottomPopupMenu(Activity activity) {
        // The inflater comes from the activity and is kept for later use by setContentLayout.
        layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(R.layout.bottom_popup_menu_wrapper, null);
        // Must run before setAttachedMenu, since vContentWrapper stays null until binding fills
        // it.
        ButterKnife.bind(this, contentView);
        vContentWrapper.setAttachedMenu(this);
        // The decor view is the anchor that show passes to showAtLocation.
        decorView = activity.getWindow().getDecorView();
        // initPopupWindow wraps contentView, so inflation above must come first.
        initPopupWindow();
        initAnimations();
    }

    public static BottomPopupMenu create(Activity activity) {
        return new BottomPopupMenu(activity);
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.out_to_bottom);

    }

    public View getContentView() {
        return contentView;
    }

    public BottomPopupMenu setContentLayout(@LayoutRes int resId) {
        // Inflated with a null parent, so the new view's root layout attributes are not applied
        // from any parent.
        return setContentView(layoutInflater.inflate(resId, null));
    }

    public BottomPopupMenu setContentView(View v) {
        // removeAllViews first means the wrapper holds at most one content view; each call
        // replaces the previous one.
        vContentWrapper.removeAllViews();
        vContentWrapper.addView(v);
        return this;
    }

    @OnClick({R.id.bottom_popup_menu_wrapper, R.id.bottom_popup_menu_cancel_btn})
    public void dismiss() {
        // Calling dismiss while the popup is hidden does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (hideAnimation != null) {
                // The hide animation is started on the content just before the window itself is
                // dismissed.
                contentView.startAnimation(hideAnimation);
            }
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     *
     * create popup
     */
    protected void initPopupWindow() {
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window; true
        // makes it focusable.
        popupWindow = new PopupWindow(contentView, -1,
                -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Context.getDrawable exists only from API 21, so older releases go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(App.getContext().getDrawable(R.color.black_a30));
        } else {
            popupWindow.setBackgroundDrawable(App.getContext().getResources().getDrawable(R.color.black_a30));
        }
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setAnimationStyle(R.style.BottomPopupWindowAnimation);
    }


    public BottomPopupMenu show() {
        // Showing an already visible popup does nothing; this is still returned for chaining.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            if (showAnimation != null) {
                contentView.startAnimation(showAnimation);
            }
        }
        return this;
    }
}
