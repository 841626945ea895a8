/*
 * Controls SecondHandViewBundle items with FeedPostItemController's behaviour, adding nothing.
 */
package cn.sylenix.campus.ui.common.feed.item;

import cn.sylenix.campus.ui.common.feed.item.secondhand.SecondHandViewBundle;

public class SecondHandPostItemController extends FeedPostItemController<SecondHandViewBundle> {


}
