/*
 * Binds the friend-request row's seven view fields to views found by id in the inflated layout,
 * and clears them again on unbind. Each lookup uses the required form, so a missing id stops
 * binding with an error naming the field. The avatar and text views are cast to their declared
 * types. The two buttons are stored as plain Views.
 */
package cn.sylenix.campus.ui.module.notice.addfriend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AddFriendItemViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.notice.addfriend.AddFriendItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is assigned before the next
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'vAvatar'");
    target.vAvatar = finder.<RoundedImageView>castView(view, R.id.avatar, "field 'vAvatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'vUsernameTv'");
    target.vUsernameTv = finder.<TextView>castView(view, R.id.username, "field 'vUsernameTv'");
    view = finder.findRequiredView(source, R.id.time, "field 'vTimeTv'");
    target.vTimeTv = finder.<TextView>castView(view, R.id.time, "field 'vTimeTv'");
    view = finder.findRequiredView(source, R.id.major_class_school, "field 'vMajorClassSchool'");
    target.vMajorClassSchool = finder.<TextView>castView(view, R.id.major_class_school, "field 'vMajorClassSchool'");
    view = finder.findRequiredView(source, R.id.announce, "field 'vAnnounceTv'");
    target.vAnnounceTv = finder.<TextView>castView(view, R.id.announce, "field 'vAnnounceTv'");
    view = finder.findRequiredView(source, R.id.reject, "field 'vRejectBtn'");
    // The reject and approve fields are declared as View, so no cast is needed here.
    target.vRejectBtn = view;
    view = finder.findRequiredView(source, R.id.approve, "field 'vApproveBtn'");
    target.vApproveBtn = view;
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is set back to null here, so the bundle holds no views from a layout
    // that is gone.
    target.vAvatar = null;
    target.vUsernameTv = null;
    target.vTimeTv = null;
    target.vMajorClassSchool = null;
    target.vAnnounceTv = null;
    target.vRejectBtn = null;
    target.vApproveBtn = null;
  }
}
