/*
 * Received-message item that keeps UserMessageItemViewBundle's behaviour with the
 * item_received_message layout.
 */
package cn.sylenix.campus.ui.common.chat;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.item_received_message)
public class ReceivedMsgItemViewBundle extends UserMessageItemViewBundle {
}
