/*
 * Holds the settings of a standard top bar (title, back button, divider, and one right button
 * showing either text or an image) and pushes them onto the bound views. Callers chain the
 * setters, which only store values, then call apply or render. These run updateTitle,
 * updateBackButton, updateDivider and updateRightButtons in turn, and nothing changes on screen
 * until then. The Runnable hooks are read by GeneralTopbarController when a button is clicked, and
 * subclasses override the update methods or the layout while keeping the same view ids.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * description: 只包含标题、左边返回键、右边图片/文字按钮的topbar，负责显示隐藏。
 * 需要特殊xml实现的，可以继承并指定layout，其中id需要和这里的一致
 */
@Xml(R.layout.topbar_standard_new)
public class GeneralTopbarViewBundle extends ViewBundle {

    @Nullable
    @Bind(R.id.top_bar_back_btn_iv)
    public ImageView vBackBtn;

    @Nullable
    @Bind(R.id.top_bar_title)
    public TextView vTitleTv;

    @Nullable
    @Bind(R.id.divider)
    public View vDivier;
    @Nullable
    @Bind(R.id.top_bar_img_btn)
    public ImageButton vRightImgBtn;
    @Nullable
    @Bind(R.id.top_bar_text_btn)
    public TextView vRightTextBtn;
    /**
     * Zero means no colour was set, so updateTitle keeps the layout's title colour.
     */
    @ColorRes
    int titleColor = 0;
    /**
     * Zero leaves the right text colour from the layout untouched.
     */
    @ColorRes
    int rightTextColor = 0;
    @DrawableRes
    int rightImageRes;
    Runnable backClick;
    Runnable rightImageClick;
    /**
     * setRightImage and setRightText set this flag and rightTextMode as opposite pairs; if both
     * end up true through the plain mode setters, updateRightButtons gives the image precedence.
     */
    boolean rightImageMode;
    Runnable rightTextClick;
    @DrawableRes
    int backIconRes = 0;
    String title;
    protected String getTitle() {

        return title;
    }

    boolean rightTextMode;
    String rightText;
    /**
     * Zero keeps the layout's text size; any other value is applied in sp.
     */
    int titleSize = 0;
    /**
     * By default the back button starts hidden and the divider shown.
     */
    boolean backVisible = false;
    boolean dividerVisible = true;
    /**
     * Zero keeps the text button's existing background.
     */
    @DrawableRes
    int rightTextBackground = 0;


    /**
     * Delegates to apply, so both entry points refresh every part of the bar.
     */
    @Override
    public ViewModel render() {
        return apply();
    }

    public GeneralTopbarViewBundle apply() {
        updateTitle();
        updateBackButton();
        updateDivider();
        updateRightButtons();
        return this;
    }

    /**
     * Shows at most one right button: the image when rightImageMode is set, otherwise the text
     * when rightTextMode is set, otherwise neither.
     */
    protected void updateRightButtons() {
        if (rightImageMode) {
            ViewUtils.showViews(vRightImgBtn);
            ViewUtils.setImageResourceSafe(vRightImgBtn, rightImageRes);
            ViewUtils.hideViews(vRightTextBtn);
        } else if (rightTextMode) {
            ViewUtils.showViews(vRightTextBtn);
            if (rightTextColor != 0) {
                ViewUtils.setTextColorRes(vRightTextBtn, rightTextColor);
            }
            ViewUtils.setTextSafe(vRightTextBtn, rightText);
            if (rightTextBackground != 0) {
                ViewUtils.setBackgroundRes((View) vRightTextBtn, rightTextBackground);
            }
            ViewUtils.hideViews(vRightImgBtn);
        } else {
            ViewUtils.hideViews(vRightTextBtn);
            ViewUtils.hideViews(vRightImgBtn);
        }
    }

    public GeneralTopbarViewBundle setTitle(String title) {
        this.title = title;
        return this;
    }

    public GeneralTopbarViewBundle setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public GeneralTopbarViewBundle setBackIcon(@DrawableRes int backIconRes) {
        this.backIconRes = backIconRes;
        return this;
    }

    /**
     * Reads the title through getTitle so subclasses can supply it, and skips a null view because
     * the binder lookup is optional.
     */
    protected void updateTitle() {
        if (vTitleTv != null) {
            if (titleColor != 0) {
                ViewUtils.setTextColorRes(vTitleTv, titleColor);
            }
            ViewUtils.setTextSafe(vTitleTv, getTitle());
            if (titleSize != 0) {
                ViewUtils.setTextSizeSp(vTitleTv, (float) titleSize);
            }
        }
    }

    public GeneralTopbarViewBundle setBackVisible(boolean visible) {
        this.backVisible = visible;
        return this;
    }

    /**
     * The icon is replaced only when the button will be visible and an icon was given; visibility
     * follows backVisible on every apply.
     */
    protected void updateBackButton() {
        if (vBackBtn != null) {
            if (backVisible && backIconRes != 0) {
                ViewUtils.setImageResourceSafe(vBackBtn, backIconRes);
            }
            ViewUtils.setVisible(backVisible, vBackBtn);
        }
    }

    public GeneralTopbarViewBundle setBackClick(Runnable backClick) {
        this.backClick = backClick;
        return this;
    }

    public GeneralTopbarViewBundle setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public GeneralTopbarViewBundle setRightTextColor(@ColorRes int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    /**
     * Switches the right side to text and clears image mode, so whichever of setRightText and
     * setRightImage ran last wins. A null onclick_ leaves the button with no action.
     */
    public GeneralTopbarViewBundle setRightText(String rightTextRes, Runnable onclick_) {
        this.rightTextMode = true;
        this.rightImageMode = false;
        this.rightText = rightTextRes;
        this.rightTextClick = onclick_;
        return this;
    }

    public GeneralTopbarViewBundle setRightText(String rightTextRes) {
        return setRightText(rightTextRes, null);
    }

    /**
     * Sets only this flag and leaves image mode as it was.
     */
    public GeneralTopbarViewBundle setRightTextMode(boolean b) {
        this.rightTextMode = b;
        return this;
    }

    public GeneralTopbarViewBundle setRightImageMode(boolean b) {
        this.rightImageMode = b;
        return this;
    }

    /**
     * Mirror of setRightText: switches to image mode, clears text mode and replaces the click
     * hook.
     */
    public GeneralTopbarViewBundle setRightImage(@DrawableRes int imageRes, Runnable onclick_) {
        this.rightImageMode = true;
        this.rightTextMode = false;
        this.rightImageRes = imageRes;
        this.rightImageClick = onclick_;
        return this;
    }

    public GeneralTopbarViewBundle setRightImage(@DrawableRes int imageRes) {
        return setRightImage(imageRes, null);
    }

    /**
     * A divider missing from the layout is skipped.
     */
    public void updateDivider() {
        if (vDivier != null) {
            ViewUtils.setVisible(dividerVisible, vDivier);
        }
    }

    public GeneralTopbarViewBundle setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        return this;
    }

    public GeneralTopbarViewBundle setRightTextBackground(@DrawableRes int bg) {
        this.rightTextBackground = bg;
        return this;
    }
}
