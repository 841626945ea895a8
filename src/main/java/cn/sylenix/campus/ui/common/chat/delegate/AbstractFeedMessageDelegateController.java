/*
 * Controller base typed to a feed message delegate; it adds nothing to GeneralController.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import cn.sylenix.campus.ui.base.GeneralController;

public abstract class AbstractFeedMessageDelegateController<T extends AbstractFeedMessageDelegate>
        extends GeneralController<T> {
}
