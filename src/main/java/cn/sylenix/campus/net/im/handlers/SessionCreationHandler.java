/*
 * Handles command type 5, the result of a create-chat request. On result code 1 the returned
 * ChatInfo is passed to IMModel under createChatResult. Every other outcome posts a CreateChatFail
 * with a user-facing text under the same token.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.util.CollectionUtil;

public class SessionCreationHandler extends CommandHandler {

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        switch (ovum.rc()) {
            case 1:
                // A success code with a null payload is still reported as a failure, using the
                // generic text.
                ChatInfo chatInfo = (ChatInfo) ovum.data();
                if (chatInfo == null) {
                    post(new IMAction.CreateChatFail(Token.createChatResult, "创建会话失败"));
                    return;
                }
                imModel.updateChatInfos(Token.createChatResult, CollectionUtil.listOf(chatInfo), false);
                break;
            case 2:
                post(new IMAction.CreateChatFail(Token.createChatResult, "一天只能和3个非好友发私信哦!"));
                break;
            // Here code 100 is reported as text under the usual createChatResult token, whereas
            // SendMsgResultHandler reports it under the separate messageBlocked token.
            case 100:
                post(new IMAction.CreateChatFail(Token.createChatResult, "被对方拉黑了"));
                break;
            default:
                // 创建会话失败
                post(new IMAction.CreateChatFail(Token.createChatResult, "创建会话失败"));
                break;
        }
    }
}
