/*
 * Draws the fixed my friends row with only a title, an icon and UserModel's friend count. The
 * time, last message and unread badge are hidden.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.item_my_friend)
public class MyFriendItemViewBundle extends ChatInfoItemViewBundle {

    UserModel userModel3 = App.getApplicationComponent().getUserModel();

    @Override
    public ViewModel render() {

        ViewUtils.hideViews(lastMsgTimeTv);
        ViewUtils.hideViews(lastMsgTv);
        ViewUtils.hideViews(unreadCountTv);

        ViewUtils.setTextSafe(chatNameTv, "我的好友");
        ViewUtils.setImageResourceSafe(avatarRiv, R.drawable.icon_notice_my_friend);

        int friendNo = userModel3.getFriendNo();
        // A positive count shows in brackets, e.g. 8 gives (8); zero hides the label.
        if(friendNo>0) {
            ViewUtils.setTextSafe(chatInfoTv, "(" + String.format("%d", friendNo) + ")");
            chatInfoTv.setVisibility(View.VISIBLE);
        }else {
            ViewUtils.hideViews(chatInfoTv);
        }

        return this;
    }
}
