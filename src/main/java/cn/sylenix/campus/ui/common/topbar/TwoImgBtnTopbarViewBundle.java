/*
 * Topbar with an extra image button whose icon and tap action are stored here and drawn on top of
 * the inherited inner-page topbar. apply() and render() both end in renderTopbar(), which runs the
 * parent's apply and then sets the icon; the matching controller reads clickAction on each tap.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.topbar_two_img_btn)
public class TwoImgBtnTopbarViewBundle extends InnerpageTopbarViewBundle {
    @Bind(R.id.top_bar_img_btn_2)
    public ImageView vImgBtnTwo;

    @DrawableRes
    int iconRes;

    Runnable clickAction;

    @Override
    public GeneralTopbarViewBundle apply() {
        return renderTopbar();
    }

    @Override
    public ViewModel render() {
        return renderTopbar();
    }

    public TwoImgBtnTopbarViewBundle setIconAndAction(@DrawableRes int iconRes, Runnable action) {
        this.iconRes = iconRes;
        this.clickAction = action;

        return this;
    }

    public TwoImgBtnTopbarViewBundle setIcon(@DrawableRes int iconRes) {
        return setIconAndAction(iconRes, null);
    }

    public TwoImgBtnTopbarViewBundle renderTopbar() {
        // super.apply() is used rather than apply(), since apply() here would loop back into
        // renderTopbar.
        super.apply();
        updateIcon();

        return this;
    }

    protected void updateIcon() {
        ViewUtils.setImageResourceSafe(vImgBtnTwo, iconRes);
    }

}
