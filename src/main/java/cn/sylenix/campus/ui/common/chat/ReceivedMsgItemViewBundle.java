package cn.sylenix.campus.ui.common.chat;

import cn.sylenix.campus.R;
import cn.sylenix.pan.annotaions.Xml;

/**
 * Received messages reuse the user message rendering with their own layout.
 */
@Xml(a = R.layout.item_received_message)
public class ReceivedMsgItemViewBundle extends UserMessageItemViewBundle {
}
