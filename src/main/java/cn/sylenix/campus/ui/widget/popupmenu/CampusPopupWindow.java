/*
 * Base for full-screen popups shown over an activity, with view animations on open and close. The
 * constructor inflates the subclass's wrapper layout, binds its content wrapper, builds a
 * focusable PopupWindow around that root and loads both animations; callers then place content in
 * the wrapper and call show. show anchors the window at the bottom of the activity's decor view
 * and starts the enter animation, while dismiss plays the exit animation and closes the window
 * only when it ends.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;

public abstract class CampusPopupWindow implements Dismissable{

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    @Bind(R.id.popup_menu_content_wrapper)
    MenuContentWrapper vContentWrapper;

    private View contentView;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private View decorView;


    @SuppressLint("InflateParams")
    protected CampusPopupWindow(@NonNull Activity activity){
        inflater = LayoutInflater.from(activity);
        // This and the other resource hooks run inside the superclass constructor, so overrides
        // must return constants and must not read subclass fields, which are not yet assigned.
        contentView = inflater.inflate(getLayoutRes(), null);
        // Binding must come before the next line, which uses the field the binder sets.
        ButterKnife.bind(this, contentView);
        vContentWrapper.setAttachedMenu(this);
        decorView = activity.getWindow().getDecorView();

        initPopupWindow();
        initAnimations();
    }
    private void initAnimations(){
        enterAnimation = AnimationUtils.loadAnimation(App.getInstance(), getEnterAnimRes());
        exitAnimation = AnimationUtils.loadAnimation(App.getInstance(), getExitAnimRes());
    }

    /**
     * Returns the popup's root view, not the content put in with setContentView.
     */
    public View getContentView(){
        return contentView;

    }


    public CampusPopupWindow setContentLayout(@LayoutRes int content){
        // Inflating with a null root drops the layout_ attributes of the inflated layout's root
        // view.
        return setContentView(inflater.inflate(content, null));
    }
    public CampusPopupWindow setContentView(View content){
        // Clearing first keeps one content view in the wrapper; a second call replaces the first.
        vContentWrapper.removeAllViews();
        vContentWrapper.addView(content);
        return this;
    }

    protected void initPopupWindow(){
        // The last argument makes the window focusable, and MATCH_PARENT in both directions makes
        // it cover the whole screen rather than just the menu.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Context#getDrawable 只在 API 21 及以上可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            popupWindow.setBackgroundDrawable(App.getInstance().getDrawable(getBackgroundRes()));
        } else {
            popupWindow.setBackgroundDrawable(App.getInstance().getResources().getDrawable(getBackgroundRes()));
        }
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.setAnimationStyle(R.style.BottomPopupWindowAnimation);
    }

    @CheckResult
    @LayoutRes
    protected abstract int getLayoutRes();
    @AnimRes
    @CheckResult
    protected abstract int getEnterAnimRes();
    @AnimRes
    @CheckResult
    protected abstract int getExitAnimRes();
    @CheckResult
    @DrawableRes
    protected abstract int getBackgroundRes();


    /**
     *
     * see {@link PopupWindow#dismiss()}
     */
    @Override
    public void dismiss(){
        // While the exit animation runs, isShowing is still true, so a repeated call replaces the
        // listener and restarts the animation.
        if(popupWindow != null && popupWindow.isShowing()){
            if(exitAnimation != null){
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The window is removed only after the content has finished animating out.
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                contentView.startAnimation(exitAnimation);
            } else {
                popupWindow.dismiss();
            }
        }
    }
    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public CampusPopupWindow show(){
        // Calling show on a visible popup does nothing and still returns this.
        if(popupWindow != null && !popupWindow.isShowing()){
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            if(enterAnimation != null){
                contentView.startAnimation(enterAnimation);
            }
        }
        return this;
    }


}
