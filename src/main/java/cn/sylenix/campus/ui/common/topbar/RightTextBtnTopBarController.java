/*
 * Same pattern as the image variant: initView binds the back click first, then calls the
 * subclass's bindRightButton for the text button.
 */
package cn.sylenix.campus.ui.common.topbar;

@Deprecated
public abstract class RightTextBtnTopBarController extends TopbarController<RightTextBtnTopbarViewBundle> {

	@Override
	protected void initView() {
		super.initView();
		bindRightButton();
	}

	/**
	 * 在此处绑定右侧按钮的点击事件
	 */
	protected abstract void bindRightButton();
}
