/*
 * Top bar for post detail that also stores the current feed id. The fragment sets the id on
 * creation and refresh, and the controller reads it when the menu button is tapped.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;

@Xml(R.layout.topbar_standard_new)
public class PostDetailTopbarViewBundle extends InnerpageTopbarViewBundle {
    protected String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
