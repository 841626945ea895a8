/*
 * Fills one friend-request row from a notice. setNotice stores the notice, and bindViews writes
 * the avatar, username, announcement, major/class/school line and created time into the bound
 * views. render calls bindViews, so a notice must be set before either runs. Every field is
 * written on each bind, which lets a recycled row show only the current notice.
 */
package cn.sylenix.campus.ui.module.notice.addfriend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.RelationNotice;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

@Xml(R.layout.view_item_notice_add_friend)
public class AddFriendItemViewBundle extends ViewBundle {

    /**
     * Shared image loader taken from the application component and used for the avatar.
     */
    Picasso picasso = App.getApplicationComponent().getPicasso();

    @Bind(R.id.avatar)
    RoundedImageView vAvatar;

    @Bind(R.id.username)
    TextView vUsernameTv;

    @Bind(R.id.time)
    TextView vTimeTv;

    @Bind(R.id.major_class_school)
    TextView vMajorClassSchool;

    @Bind(R.id.announce)
    TextView vAnnounceTv;

    @Bind(R.id.reject)
    View vRejectBtn;

    @Bind(R.id.approve)
    View vApproveBtn;

    @Override
    public ViewModel render() {
        return bindViews();
    }

    /**
     * Set through setNotice. It is dereferenced at the start of bindViews with no null check.
     */
    NoticeEntity notice;

    /**
     * Returns this so the caller can chain straight into bindViews.
     */
    public AddFriendItemViewBundle setNotice(NoticeEntity notice) {
        this.notice = notice;
        return this;
    }

    public AddFriendItemViewBundle bindViews() {
        RelationNotice relationNotice = notice.getRelationNotice();
        // Loads the avatar URL built from the user's avatar value into vAvatar, passing
        // avatar_default as a drawable to the request.
        picasso.load(ImageUrlUtils.getImageUrl(relationNotice.getUser().getAvatar())).d()
                .b().a(R.drawable.avatar_default).into(vAvatar);
        // The non-null name getter keeps the username view from receiving null.
        ViewUtils.setTextSafe(vUsernameTv, relationNotice.getUser().getUserNameNonNull());
        ViewUtils.setTextSafe(vAnnounceTv, relationNotice.getAnnounce());
        String majorClassSchoolStr = UserInfoConstants.getMajorClassSchool(relationNotice.getUser());
        // When the string is empty the view is cleared, so a reused row does not keep the text from
        // its previous notice. A value "X" shows as " | X".
        if (!TextUtils.isEmpty(majorClassSchoolStr)) {
            ViewUtils.setTextSafe(vMajorClassSchool, " | " + majorClassSchoolStr);
        } else {
            ViewUtils.setTextSafe(vMajorClassSchool, "");
        }
        // The created time is formatted by DateUtils, and the result replaces whatever time text
        // the row had before.
        ViewUtils.setTextSafe(vTimeTv, DateUtils.formatTime(notice.getCreatedAt()));
        return this;
    }
}
