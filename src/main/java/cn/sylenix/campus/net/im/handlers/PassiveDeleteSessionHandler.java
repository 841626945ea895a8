/*
 * Handles command type 8, in which the server tells the client to drop a chat. It reads a
 * PassiveChatDelete payload, takes its ChatInfo and removes that chat from IMModel.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.PassiveChatDelete;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.util.FailFast;

import timber.log.Timber;

public class PassiveDeleteSessionHandler extends CommandHandler {

    @Override public int getType() {
        return 8;
    }

    @Override public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        PassiveChatDelete data = (PassiveChatDelete) ovum.data();
        // The FailFast checks run before the null branches. When they do not throw, a null payload
        // or a null ChatInfo is logged and the handler returns without touching IMModel.
        FailFast.assertAllNotNull(data);
        if (data == null) {
            Timber.e("不科学, 后台让我删会话, 但是发过来的数据解析成 null 了");
            return;
        }
        ChatInfo chatInfo = data.getChatInfo();
        FailFast.assertAllNotNull(chatInfo);
        if (chatInfo == null) {
            Timber.e("后台发过来的 ChatInfo 对象居然是 null");
            return;
        }
        imModel.removeChatInfo(chatInfo);
    }
}
