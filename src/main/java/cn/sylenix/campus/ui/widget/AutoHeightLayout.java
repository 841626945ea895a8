/*
 * Bottom-anchored layout that keeps an extra panel, such as an emoji area, sized to the soft
 * keyboard's height. The first child added is pinned to the bottom and the second is placed above
 * it. Keyboard events from the ResizeLayout superclass arrive through the OnResizeListener
 * callbacks; these post work that records the reported height through getExactSize and then
 * notifies the KeyboardListener. The show, reset, collapse and hide methods drive the panel from
 * the stored height. A KeyboardStateKeeper lets taps above the input bar be consumed to reset
 * keyboard state.
 */
package cn.sylenix.campus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.FailFast;

import timber.log.Timber;

/**
 * 最多容纳两个子控件：第一个贴在底部，第二个放在第一个的上方
 */
public class AutoHeightLayout extends ResizeLayout implements ResizeLayout.OnResizeListener {
    /**
     * Last known keyboard height, seeded from the stored preference and replaced whenever
     * getExactSize gets a positive height while a panel is set.
     */
    protected int keyboardHeight;
    /**
     * Must be an Activity, because hideAutoViewAndKeyboard casts it to hide the soft input.
     */
    protected Context context2;

    protected int contentViewId;
    protected View autoHeightView;

    //输入栏，用于判断触摸是否落在其上方
    protected View inputBar;

    //键盘状态监听
    private KeyboardListener keyboardListener;

    //键盘的状态在这里仲裁一下
    private KeyboardStateKeeper keyboardStateKeeper;

    public AutoHeightLayout(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        this.context2 = cxt;
        keyboardHeight = phoneStatePref.getKeyboardHeight();
        setOnResizeListener(this);
    }

    public void setInputBar(View inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int childCount = getChildCount();
        // childCount is read before adding, so existing counts of 0 and 1 are accepted and a third
        // addView throws; two children in total are allowed.
        if (getChildCount() > 1) {
            throw new IllegalStateException("can host only one direct child");
        } else {
            super.addView(child, index, params);
            if (childCount == 0) {
                contentViewId = child.getId();
                // A child without an id gets a generated one, because the second child's ABOVE
                // rule needs a valid id to point at.
                if (contentViewId < 0) {
                    child.setId(View.generateViewId());
                    contentViewId = child.getId();
                }
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) child.getLayoutParams();
                // set first child at bottom
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                child.setLayoutParams(layoutParam);
            } else if (childCount == 1) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) child.getLayoutParams();
                // set second child above first child
                layoutParam.addRule(RelativeLayout.ABOVE, contentViewId);
                child.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * 隐藏表情按钮区域
     * @return 原面板有没有表情按钮
     */
    public boolean dismissAutoView() {
        if (this.isAutoViewShown()) {
            this.hideAutoViewAndKeyboard();
            return true;
        } else {
            return false;
        }
    }

    private boolean isAutoViewShown() {
        // Judged by height alone: a panel sized by showAutoView but left invisible still counts as
        // shown, and only collapseAutoView's height of 0 makes this false.
        if (autoHeightView.getHeight() > 0) {
            return true;
        } else {
            return false;
        }

    }

    public void setAutoHeightLayoutView(final View autoHeightLayoutView) {
        this.autoHeightView = autoHeightLayoutView;
    }

    /**
     * 切出键盘的时候，键盘高度的赋值，主要是要覆盖掉原来的keyboardHeight，因为平时默认的高度可能与实际键盘高度不太一样
     * @param keyboardHeight APP中的键盘高度
     */
    public void getExactSize(int keyboardHeight) {
        // With no panel set, a positive height is neither stored nor applied; a non-positive
        // height trips the assertion and keeps the previous value. Example: with 700 stored, a
        // reported 720 updates the field, the preference and the panel, and a second 720 skips the
        // preference write.
        if (autoHeightView != null && keyboardHeight > 0) {
            Timber.d("KEY 设置表情键盘高度");
            if (keyboardHeight != this.keyboardHeight) {
                this.keyboardHeight = keyboardHeight;
                phoneStatePref.setKeyboardHeight(keyboardHeight);
            }
            ViewUtils.setHeight(autoHeightView, keyboardHeight);
        } else {
            FailFast.assertTrue(keyboardHeight > 0, "height一定要>0，否则使用hideAutoView");
            //otherwise use previous keyboardHeight
        }
    }

    /**
     * 按键盘高度设置面板高度，但面板不可见
     */
    public void showAutoView() {
        FailFast.assertAllNotNull(autoHeightView);
        getExactSize(keyboardHeight);
        // The height is applied before the panel is made invisible, so isAutoViewShown reports it
        // as shown.
        ViewUtils.setInvisible(autoHeightView);
    }

    /**
     * 显示自己，但高度不是0
     */
    public void resetAutoView() {
        FailFast.assertAllNotNull(autoHeightView);
        ViewUtils.showViews(autoHeightView);
        getExactSize(keyboardHeight);
    }

    /**
     * 显示自己，不改变高度
     */
    public void hideAutoView() {
        ViewUtils.showViews(autoHeightView);
    }

    /**
     * 收起输入区域
     */
    public void collapseAutoView() {
        // Height drops to 0 before hiding, since height is what isAutoViewShown checks.
        ViewUtils.setHeight(autoHeightView, 0);
        ViewUtils.hideViews(autoHeightView);
    }

    /**
     * 通过post延后收起输入区域和键盘
     */
    public void postHideAutoView() {
        // Posting defers the collapse and keyboard hide to a later turn of the UI message queue
        // instead of running them during this call.
        post(new Runnable() {
            @Override
            public void run() {
                hideAutoViewAndKeyboard();
            }
        });
    }

    public void hideAutoViewAndKeyboard() {
        collapseAutoView();
        ViewUtils.hideSoftInput((Activity) context2);
    }

    /**
     * OnResizeListener 接口实现
     */
    @Override
    public void onKeyboardShown(final int height) {
        Timber.d("KEY 键盘弹起");
        // Posted so that the height update and listener call run after this resize callback
        // returns. The reported height becomes both the panel height and the stored keyboard
        // height.
        post(new Runnable() {
            @Override
            public void run() {
                getExactSize(height);
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardShown();
                }
            }
        });
    }

    @Override
    public void onKeyboardHidden(int height) {
        Timber.d("KEY 键盘关闭");
        post(new Runnable() {
            @Override
            public void run() {
                // Only the listener is notified; the panel keeps its current height.
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardHidden();
                }
            }
        });
    }

    @Override
    public void onHeightChanged(final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                getExactSize(height);
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardHeightChanged();
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public int getRestHeightExcludingKeyboard() {
        // Uses the stored preference rather than the field. For example, fullHeight 1800 and
        // keyboard 700 give 1100; the result is -1 while fullHeight is not yet positive.
        return fullHeight > 0 ? fullHeight - phoneStatePref.getKeyboardHeight() : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Applies only to a finger-up while an input bar and keeper are set and the keeper reports
        // the keyboard showing in a non-idle state.
        if (event.getAction() == MotionEvent.ACTION_UP && inputBar != null && keyboardStateKeeper != null && keyboardStateKeeper.isKeyboardShowing() && keyboardStateKeeper.getKeyboardState() != KeyboardStateKeeper.STATE_IDLE) {
            //避免点击到输入框
            float y = event.getY();
            Timber.d("INPUT BAR Y %s, EVENT Y %s RAW Y %s", inputBar.getTop(), event.getY(), event.getRawY());
            // A release above the input bar's top edge resets the keeper and intercepts the
            // gesture, so children receive a cancel instead of this up event.
            if (y < inputBar.getTop()) {
                keyboardStateKeeper.resetKeyboardState();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setKeyboardStateKeeper(KeyboardStateKeeper keyboardStateKeeper) {
        this.keyboardStateKeeper = keyboardStateKeeper;
    }

    /**
     * States returned by getKeyboardState are idle 0, showing 1 and shown 2; the touch check above
     * skips idle.
     */
    public interface KeyboardStateKeeper {

        public static final int STATE_IDLE = 0;

        public static final int STATE_SHOWING = 1;

        public static final int STATE_SHOWN = 2;

        boolean isKeyboardShowing();

        /**
         * 获取当前键盘掉出来的状态
         * @see #STATE_IDLE
         * @see #STATE_SHOWING
         * @see #STATE_SHOWN
         * @return 状态STATE_X
         */
        int getKeyboardState();

        void resetKeyboardState();
    }

    /**
     * 键盘监听器，用于当键盘弹起，或者弹起后高度变动时，作出适应的变动
     */
    public interface KeyboardListener {

        /**
         * 键盘开启
         */
        void onKeyboardShown();

        /**
         * 键盘关闭
         */
        void onKeyboardHidden();

        /**
         * 键盘高度变动
         */
        void onKeyboardHeightChanged();
    }

}
