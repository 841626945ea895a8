package cn.sylenix.campus.net.websocket;

import cn.sylenix.campus.event.EventToken;

/**
 * event token 配置
 */
public interface Token {

    EventToken EMPTY = EventToken.create("");

    /**
     * SendingSpermPool attaches this token to its SendSpermTimeout events.
     */
    EventToken SEND_SPERM_TIMEOUT = EventToken.create("SendSpermTimeout");
    EventToken KICK_OFF = EventToken.create("KickOff");

    /**
     * Interface fields are implicitly public static final, so each token is created once, when
     * Token is initialized.
     */
    EventToken CONNECT = EventToken.create("Connect");
    EventToken DISCONNECT = EventToken.create("disconnect");
    EventToken DECODE_FAIL = EventToken.create("decodeFail");

    EventToken CREATE_CHAT_RESULT = EventToken.create("CreateChatResult");
    EventToken DELETE_CHAT_RESULT = EventToken.create("DeleteChatResult");
    EventToken RECEIVED_MESSAGE = EventToken.create("ReceivedMessage");

    EventToken SEND_MESSAGE = EventToken.create("SendMessage");
    EventToken MESSAGE_BLOCKED = EventToken.create("MessageBlocked");

    EventToken CHAT_INFO_UPDATE = EventToken.create("ChatInfoUpdate");
    EventToken GET_CHAT_INFO = EventToken.create("GetChatInfo");

    EventToken UNREAD_COUNT_CHANGE = EventToken.create("UnreadCountChange");
}
