package cn.sylenix.campus.ui.module.message;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.DateUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * One row of the chat list: avatar with the unread badge, chat name, chat user info, last message
 * and its time. The fixed rows (friend requests, notices, my friends, campus network) extend it.
 * Rows are recycled, so every step sets both the content and the visibility of its views.
 */
@Xml(R.layout.item_chat_info)
public class ChatInfoItemViewBundle extends ViewBundle {

    @Bind(R.id.avatar_riv)
    RoundedImageView avatarRiv;
    @Bind(R.id.chat_name_tv)
    TextView chatNameTv;
    @Bind(R.id.chat_info_tv)
    TextView chatInfoTv;
    @Bind(R.id.last_msg_tv)
    TextView lastMsgTv;
    @Bind(R.id.last_msg_time_tv)
    TextView lastMsgTimeTv;
    @Bind(R.id.unread_count_tv)
    TextView unreadCountTv;

    protected ChatInfo chatInfo;

    protected IMModel imModel = App.getApplicationComponent().getIMModel();

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public ViewModel render() {
        bindAvatar();
        renderChatName();
        renderChatUsers();
        renderLastMessage();
        return this;
    }

    /**
     * The only user of a one-to-one chat, or null.
     */
    protected TinyUser getChatUser() {
        List<TinyUser> users = chatInfo.chatUsers();
        return CollectionUtil.isNullOrEmpty(users) || users.size() > 1 ? null : users.get(0);
    }

    /**
     * The badge sits on the avatar, so it is drawn with it. The chat avatar comes first, then the
     * chat user's; without either the default avatar is shown.
     */
    protected void bindAvatar() {
        renderUnreadCount();
        String avatar = chatInfo.chatAvatar();
        TinyUser user = getChatUser();
        if (TextUtils.isEmpty(avatar) && user != null) {
            avatar = user.getAvatar();
        }
        if (TextUtils.isEmpty(avatar)) {
            ViewUtils.setImageResourceSafe(avatarRiv, R.drawable.avatar_default);
        } else {
            mPicasso.load(avatar)
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .fit()
                    .centerCrop()
                    .into(avatarRiv);
        }
    }

    /**
     * The chat name, else the chat user's name.
     */
    protected void renderChatName() {
        String chatName = chatInfo.chatName();
        TinyUser user = getChatUser();
        if (TextUtils.isEmpty(chatName) && user != null) {
            chatName = user.getUserNameNonNull();
        }
        ViewUtils.setTextSafe(chatNameTv, chatName == null ? "" : chatName);
    }

    /**
     * The profile summary of the chat user beside the name; hidden for chats without one user.
     */
    protected void renderChatUsers() {
        TinyUser user = getChatUser();
        String summary = user == null ? null : UserInfoConstants.getProfileSummary(user);
        if (TextUtils.isEmpty(summary)) {
            ViewUtils.hideViews(chatInfoTv);
        } else {
            ViewUtils.showViews(chatInfoTv);
            ViewUtils.setTextSafe(chatInfoTv, summary);
        }
    }

    /**
     * The text of the chat's last message and the chat's last update time, each hidden when
     * there is none.
     */
    protected void renderLastMessage() {
        Message lastMessage = findLastMessage();
        String text = lastMessage == null ? null : lastMessage.text();
        if (TextUtils.isEmpty(text)) {
            ViewUtils.hideViews(lastMsgTv);
        } else {
            ViewUtils.showViews(lastMsgTv);
            ViewUtils.setTextSafe(lastMsgTv, text);
        }

        long lastUpdateTime = chatInfo.getLastUpdateTime();
        if (lastUpdateTime > 0) {
            ViewUtils.showViews(lastMsgTimeTv);
            ViewUtils.setTextSafe(lastMsgTimeTv, DateUtils.formatRelative(lastUpdateTime));
        } else {
            ViewUtils.hideViews(lastMsgTimeTv);
        }
    }

    /**
     * The message the chat info names as its last one, else the newest message of the chat.
     */
    protected Message findLastMessage() {
        List<Message> messages = imModel.findChatMessages(chatInfo.chatId());
        Message newest = null;
        for (Message message : messages) {
            if (chatInfo.getLastMessageId() != 0 && message.msgId() == chatInfo.getLastMessageId()) {
                return message;
            }
            if (newest == null || IMModel.messageTimeComparator.compare(newest, message) < 0) {
                newest = message;
            }
        }
        return newest;
    }

    /**
     * Unread messages of this chat.
     */
    public int getUnreadCount() {
        int count = 0;
        for (Message message : imModel.findChatMessages(chatInfo.chatId())) {
            if (message.getReadStatus() == Message.ReadStatus.ONE) {
                count++;
            }
        }
        return count;
    }

    protected void renderUnreadCount() {
        int unreadCount = getUnreadCount();
        if (unreadCount > 0) {
            ViewUtils.showViews(unreadCountTv);
            ViewUtils.setTextSafe(unreadCountTv, String.valueOf(unreadCount));
        } else {
            ViewUtils.hideViews(unreadCountTv);
        }
    }
}
