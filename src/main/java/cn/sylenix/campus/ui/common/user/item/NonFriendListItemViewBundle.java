/*
 * Same item behaviour as its parent, inflated from layout_list_item_friend instead.
 */
package cn.sylenix.campus.ui.common.user.item;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.layout_list_item_friend)
public class NonFriendListItemViewBundle extends UserListItemViewBundle{
}
