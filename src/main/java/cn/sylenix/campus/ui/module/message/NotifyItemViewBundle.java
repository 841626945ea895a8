/*
 * Renders a notification entry in the message list. Avatar, chat name and members render as for
 * other chats, but the last-message preview is replaced by only the relative update time of the
 * notify chat held by the IM model.
 */
package cn.sylenix.campus.ui.module.message;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;

import timber.log.Timber;

/**
 * 消息栏的 NOTIFY 消息渲染模型。相比父类主要渲染最近更新时间
 */
public class NotifyItemViewBundle extends ChatInfoItemViewBundle {

    @Override
    public ViewModel render () {
        bindAvatar();
        renderChatName();
        renderChatUsers();
        renderLastMessage();

        return this;
    }

    @Override
    protected void renderLastMessage () {
        Timber.d("渲染消息 Item 的最近更新时间");
        // Both views start hidden. The message text is never shown here, and the time view appears
        // only when a positive update time is found below.
        ViewUtils.hideViews(lastMsgTv, lastMsgTimeTv);

        long lastUpdateTime = 0;

        ChatInfo notifyChatInfo = App.getApplicationComponent().getIMModel().getNotifyChatInfo();

        if (notifyChatInfo != null) {
            Timber.d("查找到 Notify ChatInfo");

            lastUpdateTime = notifyChatInfo.getLastUpdateTime();
        }

        Timber.d("ChatInfo lastUpdateTime: %s", lastUpdateTime);

        // A missing notify chat leaves this at 0, so the time view stays hidden.
        if (lastUpdateTime > 0) {
            ViewUtils.showViews(lastMsgTimeTv);
            ViewUtils.setTextSafe(lastMsgTimeTv, DateUtils.formatRelative(lastUpdateTime));
        }
    }
}
