/*
 * Renders one user row in the connection search results. The caller sets a User, and render then
 * fills the name, the avatar, the profile summary, the friendship hint and the visibility of the
 * apply-friend icon. The annotated view fields are filled by the ButterKnife binder before any
 * render step touches them. Every render step reads the same user field and writes to its own
 * views, so render changes no view until setUser has been called with a non-null user.
 */
package cn.sylenix.campus.ui.module.connection;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

@Xml(R.layout.layout_item_connection_user)
public class SearchedUserItemViewBundle extends ViewBundle {

    /**
     * Taken from the application component when the bundle is constructed, and shared by every
     * avatar load this row makes.
     */
    private Picasso picasso = App.getApplicationComponent().getPicasso();

    protected User user;
    @Bind(R.id.item_friend_avatar_riv)
    public RoundedImageView avatarRiv;

    @Bind(R.id.item_friend_username_tv)
    public TextView userNameTv;

    @Bind(R.id.item_friend_info_tv)
    public TextView userInfoTv;

    @Bind(R.id.friend_relation_tv)
    TextView mRelationTv;

    @Bind(R.id.add_friend_iv)
    ImageView applyFriendIv;

    /**
     * Returns the stored User through its TinyUser type, while setUser takes the full User.
     */
    public TinyUser getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * With a null user every view keeps its previous content. The method returns this, so the
     * bundle serves as its own view model.
     */
    @Override
    public ViewModel render() {
        if (user != null) {
            renderNameAndAvatar();
            renderUserInfo();
            renderApplyButton();
            renderRelation();
        }

        return this;
    }

    protected void renderRelation(){
        String s = UserInfoConstants.getFriendshipHint(user);
        ViewUtils.setTextSafe(mRelationTv, s);
    }

    /**
     * The name comes from getUserNameNonNull. The avatar loads the mini-size URL built by
     * ImageUrlUtils, scaled by fit() to the avatar view's size and center-cropped to fill it.
     */
    protected void renderNameAndAvatar() {
        ViewUtils.setTextSafe(userNameTv, user.getUserNameNonNull());
        picasso.load(ImageUrlUtils.toMiniUrl(user.getAvatar()))
                .centerCrop()
                .fit()
                .into(avatarRiv);
    }

    /**
     * The summary text is built by UserInfoConstants from the whole user, not from a single field.
     */
    protected void renderUserInfo() {
        String s = UserInfoConstants.getProfileSummary(user);
        ViewUtils.setTextSafe(userInfoTv, s);
    }

    protected void renderApplyButton() {
        // Relation type 0 shows the apply button, every other type hides it
        switch (user.getRelationType()) {
            case 0: {
                ViewUtils.showViews(applyFriendIv);
                break;
            }
            default: {
                ViewUtils.hideViews(applyFriendIv);
                break;
            }
        }
    }
}
