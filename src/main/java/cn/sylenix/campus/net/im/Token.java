/*
 * Declares the event keys that IM handlers attach to posted results and model updates, so
 * subscribers can tell which operation an event belongs to. Each key is an interface constant, so
 * it is public, static and final, and is built once from a string with EventToken.forKey.
 */
package cn.sylenix.campus.net.im;

import cn.sylenix.campus.event.EventToken;

public interface Token {

    EventToken blank = EventToken.forKey("");
    EventToken sendSpermTimeout = EventToken.forKey("SendSpermTimeout");
    EventToken kickOff = EventToken.forKey("KickOff");
    // IM 连接成功的 token
    EventToken connect = EventToken.forKey("Connect");

    EventToken disconnect = EventToken.forKey("disconnect");

    EventToken decodeFail = EventToken.forKey("decodeFail");


    // 创建会话的结果
    EventToken createChatResult = EventToken.forKey("CreateChatResult");

    // 删除会话的结果
    EventToken deleteChatResult = EventToken.forKey("DeleteChatResult");

    // 收到消息
    EventToken receivedMessage = EventToken.forKey("ReceivedMessage");

    /**
     * SendMsgResultHandler posts success and most failures of a sent message under this key.
     */
    EventToken sendMessage = EventToken.forKey("SendMessage");

    /**
     * A blocked send (result code 100 in SendMsgResultHandler) is reported under this key instead
     * of sendMessage.
     */
    EventToken messageBlocked = EventToken.forKey("MessageBlocked");

    // Chat info 增量更新的 token
    EventToken chatInfoUpdate = EventToken.forKey("ChatInfoUpdate");
    // Chat info 请求的 token
    EventToken chatInfoRequest = EventToken.forKey("GetChatInfo");

    // 会话的未读计数变化了
    EventToken unreadCountChange = EventToken.forKey("UnreadCountChange");

}
