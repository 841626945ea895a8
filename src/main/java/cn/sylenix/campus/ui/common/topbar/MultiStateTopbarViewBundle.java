/*
 * Drives a top bar that switches among a fixed number of visual states. Each state is described by
 * a TopBarStateRes holding the background, title and right text colours, the title shadow and
 * size, the divider, the button background and a default right image. Callers set the state and
 * optional per-state image arrays, then call apply or render. Both run the parent update sequence,
 * whose back and right button steps are overridden here to pick images for the current state, and
 * then applyStateStyle, which lays the state's colours and sizes over the result. Bad input is
 * passed to FailFast.fail and the rejected value is not stored.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.FailFast;

@Xml(R.layout.topbar_multi_state)
public final class MultiStateTopbarViewBundle extends GeneralTopbarViewBundle {

    /**
     * Default table for two states. Index 0 has a transparent background, a title shadow of offset
     * 0.5,0.5 with radius 1, and no divider. Index 1 has a white_f background, no shadow and a
     * divider. Both use title size 18.
     */
    public static final TopBarStateRes[] presetStates = new TopBarStateRes[]{
            new TopBarStateRes(R.color.transparent, R.color.white_f, R.color.black, 0.5f, 0.5f, 1f, R.color.white_f, false, 18, R.drawable.btn_transparent, R.drawable.selector_arrow_left_float),
            new TopBarStateRes(R.color.white_f, R.color.shit_light_blue, R.color.transparent, 0f, 0f, 0f, R.color.shit_light_blue, true, 18, R.drawable.btn_general_transparent_background, R.drawable.selector_arrow_left_blue)
    };
    /**
     * Default state count, matching the two preset entries.
     */
    protected static int defaultMaxState = 2;
    @Nullable
    @Bind(R.id.top_bar_view)
    View vTopBarView;
    /**
     * Per-state right images indexed by state. When this array is absent or too short for the
     * current state, currentImageRes falls back to the state's rightImageRes.
     */
    @DrawableRes
    int[] stateImages;
    /**
     * Per-state back icons indexed by state. There is no fallback, so a visible back button with
     * no entry for the current state reaches FailFast in updateBackButton.
     */
    int[] stateBackImages;
    int maxState = defaultMaxState;
    TopBarStateRes[] stateResources = presetStates;
    /**
     * Index into stateResources, stateImages and stateBackImages.
     */
    int state = 0;
    /**
     * When false, applyStateStyle leaves the bar's background colour alone, for example after
     * setTopBarColor.
     */
    private boolean barColorEnabled = true;


    /**
     * Both entry points go through applyState, so state styling always follows the parent updates.
     */
    @Override
    public GeneralTopbarViewBundle apply() {
        return applyState();
    }

    @Override
    public ViewModel render() {
        return applyState();
    }

    /**
     * @param backImages 每个状态对应的返回键图片
     */
    public MultiStateTopbarViewBundle setStateBackImages(@DrawableRes int[] backImages, Runnable onclick) {
        // Turning the back button on here means updateBackButton will require an image for the
        // current state.
        this.backVisible = true;
        this.stateBackImages = backImages;
        this.backClick = onclick;
        return this;
    }


    /**
     * @param images 每个状态对应的右侧图片
     */
    public MultiStateTopbarViewBundle setStateImages(@DrawableRes int[] images, Runnable onclick) {
        this.rightTextMode = false;
        this.rightImageMode = true;
        // The array must cover every state: with the default maxState of 2, a one-element array is
        // rejected and neither the images nor the click hook are stored, though the mode flags
        // above have already been switched.
        if (images.length < maxState) {
            FailFast.fail("woops, drawableRes 数组长度应该与state的数量一致, maxState:" + maxState);
        } else {
            this.stateImages = images;
            this.rightImageClick = onclick;
        }
        return this;
    }

    public MultiStateTopbarViewBundle setStates(int maxState, TopBarStateRes[] stateRes) {
        // The table length must equal maxState and be non-empty; on a mismatch the previous count
        // and table are kept.
        if (maxState != stateRes.length || stateRes.length == 0) {
            FailFast.fail("woops, 状态对应的资源对象应该与最大状态数一致");
        } else {
            this.maxState = maxState;
            this.stateResources = stateRes;
        }

        return this;
    }

    /**
     * Returns null for an out-of-range state, and callers then skip the state styling.
     */
    @Nullable
    private TopBarStateRes currentState() {
        if (stateResources.length == 0) {
            return null;
        }
        return state < stateResources.length && state >= 0 ? stateResources[state] : null;
    }

    public MultiStateTopbarViewBundle setStateImages(@DrawableRes int[] images) {
        return setStateImages(images, null);
    }

    public MultiStateTopbarViewBundle setStateBackImages(@DrawableRes int[] images) {
        return setStateBackImages(images, null);
    }


    /**
     * Order matters. super.apply sets text and images first, then applyStateStyle overwrites
     * colours, title size and divider with the state's values, so those win over titleColor,
     * titleSize and dividerVisible.
     */
    public MultiStateTopbarViewBundle applyState() {
        super.apply();
        applyStateStyle();
        return this;
    }

    @Override
    protected void updateRightButtons() {
        // Unlike the parent, text takes precedence when both modes are set. No colour or
        // background is set here; those come from applyStateStyle.
        if (rightTextMode) {
            ViewUtils.showViews(vRightTextBtn);
            ViewUtils.hideViews(vRightImgBtn);
            ViewUtils.setTextSafe(vRightTextBtn, rightText);
        } else if (rightImageMode) {
            ViewUtils.showViews(vRightImgBtn);
            ViewUtils.hideViews(vRightTextBtn);
            // -1 means neither stateImages nor the state table yields an image.
            if (currentImageRes() != -1) {
                ViewUtils.setImageResourceSafe(vRightImgBtn, currentImageRes());
            } else {
                FailFast.fail("没有设置图片资源");
            }
        } else {
            ViewUtils.hideViews(vRightImgBtn);
            ViewUtils.hideViews(vRightTextBtn);
        }

    }

    @DrawableRes
    protected int currentImageRes() {
        // Example: with state 1 and stateImages {a, b}, b is used; with stateImages null, preset
        // entry 1 supplies its rightImageRes.
        int res = -1;
        if (stateImages != null && stateImages.length != 0 && state < stateImages.length && state >= 0) {
            res = stateImages[state];
        } else {
            TopBarStateRes stateRes = currentState();
            res = stateRes != null ? stateRes.rightImageRes : -1;
        }
        return res;
    }

    @DrawableRes
    protected int currentBackImageRes() {
        int res = -1;
        if (stateBackImages != null && stateBackImages.length != 0 && state < stateBackImages.length && state >= 0) {
            res = stateBackImages[state];
        }
        return res;
    }


    /**
     * Only values above maxState are rejected, leaving the state unchanged. The new state shows on
     * screen only after apply or render.
     */
    public MultiStateTopbarViewBundle setState(int state) {
        if (state > maxState) {
            FailFast.fail("state 超过了最大state限制");
            return this;
        }
        this.state = state;

        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Does nothing when currentState is null. The state's backIconTint drawable becomes the
     * background of each active button, and the title shadow reuses the title colour.
     */
    protected void applyStateStyle() {
        TopBarStateRes res = currentState();
        if (res != null) {
            if (barColorEnabled) {
                ViewUtils.setBackgroundColorRes(vTopBarView, res.backgroundColor);
            }
            ViewUtils.setTextColorRes(vTitleTv, res.titleColor);
            ViewUtils.setTextColorRes(vRightTextBtn, res.rightTextColor);
            if (vTitleTv != null) {
                vTitleTv.setShadowLayer(res.shadowRadius, res.shadowDx, res.shadowDy, res.titleColor);
            }

            ViewUtils.setVisible(res.dividerVisible, vDivier);

            ViewUtils.setTextSizeSp(vTitleTv, (float) res.titleSize);

            if (rightImageMode) {
                ViewUtils.setBackgroundRes(vRightImgBtn, res.backIconTint);
            }
            if (rightTextMode) {
                ViewUtils.setBackgroundRes((View) vRightTextBtn, res.backIconTint);
            }

            if (backVisible) {
                ViewUtils.setBackgroundRes(vBackBtn, res.backIconTint);
            }
        }
    }

    @Override
    protected void updateBackButton() {
        if (backVisible) {
            ViewUtils.showViews(vBackBtn);
            if (currentBackImageRes() != -1) {
                ViewUtils.setImageResourceSafe(vBackBtn, currentBackImageRes());
            } else {
                FailFast.fail("没有设置返回键的图片资源");
            }
        }
    }

    /**
     * On API 11 and above, the whole bar container is faded with View.setAlpha, so vTopBarView
     * must already be bound.
     */
    @TargetApi(11)
    public MultiStateTopbarViewBundle setTopBarAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= 11) {
            vTopBarView.setAlpha(alpha);
        } else {
            this.barColorEnabled = true;
        }
        return this;
    }

    /**
     * Applies the colour at once. The next apply replaces it with the state background unless
     * setBarColorEnabled(false) was called.
     */
    public MultiStateTopbarViewBundle setTopBarColor(@ColorRes int color) {
        ViewUtils.setBackgroundColorRes(vTopBarView, color);
        return this;
    }

    public MultiStateTopbarViewBundle setBarColorEnabled(boolean enabled) {
        this.barColorEnabled = enabled;
        return this;
    }


    /**
     * Look of one state; the constructor takes the values in field order.
     */
    protected static class TopBarStateRes {
        @ColorRes
        public int backgroundColor;
        @ColorRes
        public int rightTextColor;
        @ColorRes
        public int iconTint;
        public float shadowDx;
        public float shadowDy;
        public float shadowRadius;
        @ColorRes
        public int titleColor;
        public boolean dividerVisible;
        public int titleSize;
        @DrawableRes
        public int backIconTint;
        @DrawableRes
        public int rightImageRes;

        public TopBarStateRes(@ColorRes int backgroundColor, @ColorRes int rightTextColor, @ColorRes int iconTint, float shadowDx, float shadowDy, float shadowRadius, @ColorRes int titleColor, boolean dividerVisible, int titleSize, @DrawableRes int backIconTint, @DrawableRes int rightImageRes) {
            this.backgroundColor = backgroundColor;
            this.rightTextColor = rightTextColor;
            this.iconTint = iconTint;
            this.shadowDx = shadowDx;
            this.shadowDy = shadowDy;
            this.shadowRadius = shadowRadius;
            this.titleColor = titleColor;
            this.dividerVisible = dividerVisible;
            this.titleSize = titleSize;
            this.backIconTint = backIconTint;
            this.rightImageRes = rightImageRes;
        }
    }
}
