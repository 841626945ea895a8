/*
 * Renders a TinyUser into an avatar row: name and avatar, a profile summary line and an optional
 * relation hint. render() does nothing until setUser supplies a user, then runs bindHeader,
 * bindInfo and bindRelation in that order; subclasses override these steps to change one part. The
 * relation hint is written only when showRelation is set and the layout has the relation view.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * 带有“头像”的，用户信息。
 */
@Xml(R.layout.layout_item_user)
public class UserItemViewBundle extends ViewBundle{
    protected TinyUser user;

    /**
     * 是否显示关系
     */
    private boolean showRelation;

    @Nullable
    @Bind(R.id.item_friend_releation_tv)
    public TextView friendRelationTv;

    @Bind(R.id.item_friend_avatar_riv)
    public RoundedImageView avatarRiv;

    @Bind(R.id.item_friend_username_tv)
    public TextView userNameTv;

    @Bind(R.id.item_friend_info_tv)
    public TextView userInfoTv;

    /**
     * Shared Picasso instance from the application component, read when the bundle is constructed.
     */
    private Picasso picasso = App.getApplicationComponent().getPicasso();

    @Override
    public ViewModel render() {
        // With a null user the views keep whatever they last showed.
        if (user != null) {
            bindHeader();
            bindInfo();
            bindRelation();
        }
        return this;
    }

    public boolean isShowRelation() {
        return showRelation;
    }

    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    protected void bindHeader() {
        ViewUtils.setTextSafe(userNameTv, user.getUserNameNonNull());
        // Unlike the visitor cell, no placeholder or error image is set before the avatar loads.
        picasso.load(ImageUrlUtils.toMiniUrl(user.getAvatar())).centerCrop().fit().into(avatarRiv);
    }

    protected void bindInfo() {
        String profileSummary = UserInfoConstants.getProfileSummary(user);
        ViewUtils.setTextSafe(userInfoTv, profileSummary);
    }

    protected void bindRelation() {
        if (isShowRelation() && friendRelationTv != null) {
            String hint = UserInfoConstants.getFriendshipHint(user);
            ViewUtils.setTextSafe(friendRelationTv, hint);
        }
    }

    public TinyUser getUser() {
        return user;
    }

    /**
     * Only stores the user; the views change at the next render().
     */
    public UserItemViewBundle setUser(TinyUser user) {
        this.user = user;
        return this;
    }
}
