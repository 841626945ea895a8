/*
 * Handles command type 4, the chat-info list reply. It hands the whole list to IMModel under the
 * chatInfoRequest token. It then copies every non-null participant of every chat into UserModel,
 * so later user lookups can find them.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.NonNull;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

public class GetSessionHandler extends CommandHandler {

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        // The payload is cast unchecked, and a null or empty list is still passed to
        // updateChatInfos; only the user copying below is skipped in that case.
        List<ChatInfo> chatInfos = (List<ChatInfo>) ovum.data();
        imModel.updateChatInfos(Token.chatInfoRequest, chatInfos, true);
        if (!CollectionUtil.isNullOrEmpty(chatInfos)) {
            // 把所有 chat info 里面的用户都放到 UserModel
            UserModel userModel = App.getApplicationComponent().getUserModel();
            for (ChatInfo info : chatInfos) {
                List<TinyUser> chatUsers = info.chatUsers();
                if (!CollectionUtil.isNullOrEmpty(chatUsers)) {
                    for (TinyUser user : chatUsers) {
                        if (user != null) {
                            // Each TinyUser is wrapped in a new User before it is stored.
                            userModel.addUser(new User(user));
                        }
                    }
                }
            }
        }
    }
}
