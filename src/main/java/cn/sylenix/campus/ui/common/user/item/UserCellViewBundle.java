/*
 * Shows one recent visitor as a row: avatar loaded through Picasso, user name, and visit time
 * formatted as relative or absolute per the relativeTime flag. render() reads the stored
 * RecentVisitor each time, and when the visitor or its user is missing it hides the root view
 * instead. getUserId3 gives the controller the id to open, or null in those same missing cases.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

@Xml(R.layout.item_cell_visitor)
@Deprecated
public class UserCellViewBundle extends ViewBundle {

    private boolean relativeTime;

    private RecentVisitor visitor;

    @Bind(R.id.avatar_riv)
    protected RoundedImageView mAvatarRiv;
    @Bind(R.id.username)
    protected TextView mUserNameTv;
    @Bind(R.id.visit_time_tv)
    protected TextView mVisitTimeTv;

    /**
     * Picasso instance shared from the application component, fetched when the bundle is created.
     */
    private Picasso picasso = App.getApplicationComponent().getPicasso();

    public boolean isRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(boolean relativeTime) {
        this.relativeTime = relativeTime;
    }

    public RecentVisitor getVisitor() {
        return visitor;
    }

    public void setVisitor(RecentVisitor visitor) {
        this.visitor = visitor;
    }

    public String getUserId3() {
        return getVisitor() != null && getVisitor().getUser() != null
                ? getVisitor().getUser().getUserId() : null;
    }

    @Override
    public ViewModel render() {
        RecentVisitor v = getVisitor();

        if (v != null && v.getUser() != null) {
            User user = v.getUser();

            // The small-size avatar URL is loaded with image_placeholder shown while loading and
            // on error, then fitted and center-cropped into the view.
            picasso.load(ImageUrlUtils.toMiniUrl(user.getAvatar())).error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder).fit().centerCrop().into(mAvatarRiv);
            ViewUtils.setTextSafe(mUserNameTv, user.getUserNameNonNull());
            ViewUtils.setTextSafe(mVisitTimeTv,
                                  DateUtils.formatFeedTime(v.getVisitTime(), isRelativeTime()));
        } else {
            ViewUtils.hideViews(getRootView());
        }

        return this;
    }
}
