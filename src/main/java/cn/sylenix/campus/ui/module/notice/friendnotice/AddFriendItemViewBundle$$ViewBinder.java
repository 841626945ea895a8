/*
 * Looks up the nine views of a friend-request row by id and stores them in the bundle's fields.
 * findRequiredView fails on any missing id, and castView converts each view to its field's
 * declared type. vRejectBtn and vLabel are plain View fields, so they are assigned without a cast.
 * unbind sets all nine fields back to null, so the bundle no longer holds the row's views. Both
 * methods must be kept in step with the @Bind fields in AddFriendItemViewBundle.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AddFriendItemViewBundle$$ViewBinder<T extends AddFriendItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'vAvatar'");
    target.vAvatar = finder.castView(view, R.id.avatar, "field 'vAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'vUsernameTv'");
    target.vUsernameTv = finder.castView(view, R.id.username, "field 'vUsernameTv'");
    view = finder.findRequiredView(source, R.id.time, "field 'vTimeTv'");
    target.vTimeTv = finder.castView(view, R.id.time, "field 'vTimeTv'");
    view = finder.findRequiredView(source, R.id.major_class_school, "field 'vMajorClassSchool'");
    target.vMajorClassSchool = finder.castView(view, R.id.major_class_school, "field 'vMajorClassSchool'");
    view = finder.findRequiredView(source, R.id.announce, "field 'vAnnounceTv'");
    target.vAnnounceTv = finder.castView(view, R.id.announce, "field 'vAnnounceTv'");
    view = finder.findRequiredView(source, R.id.reject, "field 'vRejectBtn'");
    target.vRejectBtn = view;
    view = finder.findRequiredView(source, R.id.approve, "field 'vApproveBtn'");
    target.vApproveBtn = finder.castView(view, R.id.approve, "field 'vApproveBtn'");
    view = finder.findRequiredView(source, R.id.label, "field 'vLabel'");
    target.vLabel = view;
    view = finder.findRequiredView(source, R.id.label_tv, "field 'vLabelTv'");
    target.vLabelTv = finder.castView(view, R.id.label_tv, "field 'vLabelTv'");
  }

  @Override public void unbind(T target) {
    target.vAvatar = null;
    target.vUsernameTv = null;
    target.vTimeTv = null;
    target.vMajorClassSchool = null;
    target.vAnnounceTv = null;
    target.vRejectBtn = null;
    target.vApproveBtn = null;
    target.vLabel = null;
    target.vLabelTv = null;
  }
}
