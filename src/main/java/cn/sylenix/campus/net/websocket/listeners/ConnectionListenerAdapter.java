/*
 * Gives ConnectionListener a base class in which every callback is empty, so a subclass overrides
 * only the events it handles. Its one piece of state is the Connection passed to setConnection.
 * getConnection returns that Connection, and it is null until set.
 */
package cn.sylenix.campus.net.websocket.listeners;

import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.net.websocket.Connection;
import cn.sylenix.campus.net.websocket.packet.Ovum;

import java.util.List;

public class ConnectionListenerAdapter implements ConnectionListener {

    /**
     * Written only by setConnection; none of the empty callbacks here read it.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void onChatInfoList(List<ChatInfo> chatInfoList) {
    }

    public void onResponse(Ovum response) {
    }

    public void onOpen() {
    }

    public void onResponseError(Ovum response) {
    }

    public void onClose() {
    }

    public void onMessage(Message message) {
    }

    @Override
    public void onReconnect() {
    }

    public void onError(Exception ex) {
    }

    public void onRequestSent(Ovum sperm) {
    }

    @Override
    public void onRequestTimeout(Ovum response) {

    }

    public void onPush(Ovum push) {

    }
}
