/*
 * Draws one friend-request notice: an avatar loaded through Picasso, the user name, the announce
 * text, a profile summary, a relative time and an optional label. render and getSelf both go
 * through refresh, which binds the inherited notice first and then the label. The notice must
 * therefore be set before either is called, because bindEntity reads its relation notice and user
 * without null checks.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.RelationNotice;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

@Xml(R.layout.view_item_notice_add_friend)
public class AddFriendItemViewBundle extends FriendNoticeItemViewBundle {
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
    TextView vApproveBtn;
    @Bind(R.id.label)
    View vLabel;
    @Bind(R.id.label_tv)
    TextView vLabelTv;
    /**
     * An empty or null label hides the label view, since TextUtils.isEmpty treats both as empty.
     */
    String label = "";
    Picasso picasso = App.getApplicationComponent().getPicasso();

    @Override
    public FriendNoticeItemViewBundle getSelf() {
        return refresh();
    }

    @Override
    public ViewModel render() {
        return refresh();
    }

    /**
     * Only stores the value. The label view changes on the next refresh or render.
     */
    public AddFriendItemViewBundle setLabel(@Nullable final String label) {
        this.label = label;
        return this;
    }

    protected void updateLabel() {
        if (!TextUtils.isEmpty(label)) {
            ViewUtils.showViews(vLabel);
            ViewUtils.setTextSafe(vLabelTv, label);
        } else {
            ViewUtils.hideViews(vLabel);
        }
    }

    public AddFriendItemViewBundle refresh() {
        bindEntity(notice);
        updateLabel();
        return this;
    }

    protected void bindEntity(NoticeEntity entity) {
        RelationNotice relationNotice = entity.getRelationNotice();
        // Loads the mini-size avatar URL, centre-cropped to fit the view, and shows the
        // placeholder while the image loads.
        picasso.load(ImageUrlUtils.toMiniUrl(relationNotice.getUser().getAvatar()))
                .centerCrop()
                .fit()
                .placeholder(R.drawable.image_placeholder)
                .into(vAvatar);

        ViewUtils.setTextSafe(vUsernameTv, relationNotice.getUser().getUserNameNonNull());
        ViewUtils.setTextSafe(vAnnounceTv, relationNotice.getAnnounce());
        String majorClassSchool = UserInfoConstants.getProfileSummary(relationNotice.getUser());
        // A non-empty summary is shown after a " | " separator. An empty summary leaves the text
        // view unchanged.
        if (!TextUtils.isEmpty(majorClassSchool)) {
            ViewUtils.setTextSafe(vMajorClassSchool, " | " + majorClassSchool);
        }
        ViewUtils.setTextSafe(vTimeTv, DateUtils.formatSmartDate(entity.getCreatedAt()));
    }


}
