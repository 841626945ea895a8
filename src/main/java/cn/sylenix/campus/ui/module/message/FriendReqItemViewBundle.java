/*
 * Draws the friend request row: avatar, name, users and last update time. The unread badge reads
 * the pending friend request count from NoticeModel instead of the chat's own count.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;

public class FriendReqItemViewBundle extends ChatInfoItemViewBundle {

    @Override
    public ViewModel render() {
        bindAvatar();
        renderChatName();
        renderChatUsers();
        renderLastMessage();
        return this;
    }

    @Override
    public int getUnreadCount() {
        return App.getApplicationComponent().getNoticeModel().getAddFriendCount();
    }

    @Override
    protected void renderLastMessage() {
        long lastUpdateTime = chatInfo.getLastUpdateTime();
        // A zero time hides the time label; any other value is shown as relative time. No message
        // text is set here.
        if (lastUpdateTime != 0) {
            ViewUtils.setTextSafe(lastMsgTimeTv, DateUtils.formatRelative(lastUpdateTime));
            ViewUtils.showViews(lastMsgTimeTv);
        } else {
            ViewUtils.hideViews(lastMsgTimeTv);
        }
    }
}
