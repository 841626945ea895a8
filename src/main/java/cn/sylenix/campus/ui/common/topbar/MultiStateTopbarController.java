/*
 * Reuses GeneralTopbarController's click wiring unchanged for a MultiStateTopbarViewBundle.
 */
package cn.sylenix.campus.ui.common.topbar;

public class MultiStateTopbarController extends GeneralTopbarController<MultiStateTopbarViewBundle> {
    @Override
    protected void initView() {
        super.initView();
    }
}
