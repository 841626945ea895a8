package cn.sylenix.campus.net.im.strategy;

import cn.sylenix.campus.entity.im.Message;

import java.util.List;

/**
 * 调用策略类对象接口
 */
public interface Strategy {
    /**
     * 连接到服务器
     */
    boolean connect();

    /**
     * 检查是否已经连接，更准确的说法，是检查“长连接”是否处于活跃的状态
     */
    boolean isConnected();

    /**
     * 发送消息
     */
    boolean sendMessage(Message message);

    /**
     * 获取 chat 列表
     */
    boolean requestChatList();

    /**
     * 发起聊天
     */
    boolean createChat(List<String> userIds);

    /**
     * 发起聊天
     */
    boolean createChat(String toUserIdJoinedByComma);

    /**
     * 删除 chat
     */
    boolean deleteChat(String toUserId);

    /**
     * 是否已经被踢下
     */
    boolean isSuspended();

    /**
     * 为被踢情况做准备
     */
    void setSuspended(boolean suspended);
}
