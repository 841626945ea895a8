/*
 * A view bundle over the load-more layout that only controls its divider. setHidden stores a flag.
 * updateVisibility, which render also calls, passes that flag to ViewUtils.setVisible for vDivider
 * and returns the bundle.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.fragment_notice_load_more_btn)
class LoadHistoriesViewBundle extends ViewBundle {

    @Bind(R.id.divider) public View vDivider;

    boolean hidden = false;
    @Override
    public ViewModel render() {
        return updateVisibility();
    }

    /**
     * Only stores the flag; the divider changes on the next updateVisibility or render call.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public LoadHistoriesViewBundle updateVisibility() {
        ViewUtils.setVisible(hidden, vDivider);
        return this;
    }
}
