/*
 * Declares the listener contract for a Connection: accessors for the Connection it is attached to,
 * and callbacks that take Ovum packets, a Message, a ChatInfo list, an Exception, or nothing.
 */
package cn.sylenix.campus.net.websocket.listeners;

import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.net.websocket.Connection;
import cn.sylenix.campus.net.websocket.packet.Ovum;

import java.util.List;

public interface ConnectionListener {
    Connection getConnection();
    void setConnection(Connection connection);
    void onChatInfoList(List<ChatInfo> chatInfoList);
    void onMessage(Message message);
    void onResponseError(Ovum response);
    void onResponse(Ovum response);
    void onPush(Ovum response);
    void onRequestSent(Ovum seme);
    void onOpen();
    void onClose();
    void onError(Exception ex);
    void onReconnect();
    void onRequestTimeout(Ovum sperm);
}
