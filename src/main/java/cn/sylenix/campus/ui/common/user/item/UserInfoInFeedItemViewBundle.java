/*
 * Feed variant of the user item, inflated from view_vistor_info, that changes how the info and
 * relation text are written. The relation label always gets the relation info's text and colour,
 * without checking the show-relation flag, and the profile summary is prefixed with a separator.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.view_vistor_info)
public class UserInfoInFeedItemViewBundle extends UserItemViewBundle {
    @Bind(R.id.vistor_info_root_view)
    View vViewInfo;

    @Override
    protected void bindRelation() {
        TinyUser.FriendRelationInfo friendRelationInfo = user.getFriendRelationInfo();
        ViewUtils.setTextSafe(friendRelationTv, friendRelationInfo.mText);
        ViewUtils.setTextColorRes(friendRelationTv, friendRelationInfo.mColor);
    }

    @Override
    protected void bindInfo() {
        String profileSummary = UserInfoConstants.getProfileSummary(user);
        // For example, a summary "A" is shown as " | A".
        ViewUtils.setTextSafe(userInfoTv, " | " + profileSummary);
    }
}
