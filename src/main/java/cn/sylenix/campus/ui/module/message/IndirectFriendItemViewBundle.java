/*
 * Draws the fixed campus network row from set text and an icon, without reading its ChatInfo. The
 * unread badge uses the pending friend request count, and UserModel's indirect friend count is
 * shown in brackets.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.item_indirect_friend)
public class IndirectFriendItemViewBundle extends ChatInfoItemViewBundle {

    UserModel userModel2 = App.getApplicationComponent().getUserModel();

    @Override
    public ViewModel render() {

        ViewUtils.hideViews(lastMsgTimeTv);

        ViewUtils.setTextSafe(chatNameTv, "我的校园人脉");

        renderUnreadCount();
        ViewUtils.setImageResourceSafe(avatarRiv, R.drawable.icon_notice_indirect_friend);

        int friendNo = userModel2.getIndirectFriendNo();
        // The count shows only when positive; for example, 12 gives (12), while zero or less hides
        // the label.
        if (friendNo > 0) {
            ViewUtils.setTextSafe(chatInfoTv, "(" + String.format("%d", friendNo) + ")");
            if (chatInfoTv != null) {
                ViewUtils.showViews(chatInfoTv);
            }
        } else {
            ViewUtils.hideViews(chatInfoTv);
        }
        ViewUtils.setTextSafe(lastMsgTv, "发现更多可能认识的同学");

        return this;
    }

    @Override
    public int getUnreadCount() {
        return App.getApplicationComponent().getNoticeModel().getAddFriendCount();
    }

}
