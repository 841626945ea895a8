/*
 * Event keys, each an EventToken built from a fixed string and exposed as an implicitly public
 * static final constant of this interface. SendingSpermPool tags its timeout event with
 * SEND_SPERM_TIMEOUT. Keys keep the case they are written in, for example "Connect" but
 * "disconnect".
 */
package cn.sylenix.campus.net.websocket;

import cn.sylenix.campus.event.EventToken;

/**
 * event token 配置
 */
public interface Token {

    EventToken EMPTY = EventToken.forKey("");

    EventToken SEND_SPERM_TIMEOUT = EventToken.forKey("SendSpermTimeout");
    EventToken KICK_OFF = EventToken.forKey("KickOff");

    EventToken CONNECT = EventToken.forKey("Connect");
    EventToken DISCONNECT = EventToken.forKey("disconnect");
    EventToken DECODE_FAIL = EventToken.forKey("decodeFail");

    EventToken CREATE_CHAT_RESULT = EventToken.forKey("CreateChatResult");
    EventToken DELETE_CHAT_RESULT = EventToken.forKey("DeleteChatResult");
    EventToken RECEIVED_MESSAGE = EventToken.forKey("ReceivedMessage");

    EventToken SEND_MESSAGE = EventToken.forKey("SendMessage");
    EventToken MESSAGE_BLOCKED = EventToken.forKey("MessageBlocked");

    EventToken CHAT_INFO_UPDATE = EventToken.forKey("ChatInfoUpdate");
    EventToken GET_CHAT_INFO = EventToken.forKey("GetChatInfo");

    EventToken UNREAD_COUNT_CHANGE = EventToken.forKey("UnreadCountChange");
}
