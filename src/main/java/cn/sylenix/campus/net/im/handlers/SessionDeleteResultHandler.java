/*
 * Handles command type 7, the delete-chat result. Code 1 posts DeleteChatSuccess and any other
 * code posts DeleteChatFail, each under deleteChatResult and each with a log line. No model state
 * is changed here.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;

import timber.log.Timber;

public class SessionDeleteResultHandler extends CommandHandler {

    public static final String TAG = "IM.SessionDeleteResultHandler";

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        switch (ovum.rc()) {
            case 1:
                Timber.tag(TAG).i("删除会话成功");
                post(new IMAction.DeleteChatSuccess(Token.deleteChatResult));
                break;
            default:
                Timber.tag(TAG).w("删除会话失败");
                post(new IMAction.DeleteChatFail(Token.deleteChatResult));
                break;
        }
    }
}
