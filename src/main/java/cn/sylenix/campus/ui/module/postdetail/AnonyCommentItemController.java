/*
 * Controller for a single anonymous comment row; its view setup step does nothing.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.ui.base.GeneralController;

public class AnonyCommentItemController<T extends AnonyCommentItemViewBundle> extends GeneralController<T>{

    @Override
    protected void initView() {

    }
}
