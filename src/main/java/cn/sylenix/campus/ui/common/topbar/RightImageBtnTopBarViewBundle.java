/*
 * Top bar with a right image button whose drawable comes from the subclass through
 * getRightImageRes. render and refresh set that image and then run the parent refresh.
 * setRightImageVisible switches visibility separately and acts on the view immediately.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Deprecated
public abstract class RightImageBtnTopBarViewBundle extends TopbarViewBundle {

    @Bind(R.id.top_bar_img_btn_iv)
    public ImageView mRightBtn;

    @Override
    public ViewModel render() {
        return refresh();
    }

    @Override
    public TopbarViewBundle refresh() {
        ViewUtils.setImageResourceSafe(mRightBtn, getRightImageRes());
        return super.refresh();
    }

	public RightImageBtnTopBarViewBundle setRightImageVisible(boolean v){
		ViewUtils.setVisible(v, mRightBtn);
		return this;
	}

    /**
     * @return 所需要显示的图片
     */
    @DrawableRes
    public abstract int getRightImageRes();
}
