/*
 * ButterKnife binder that looks up the five views of a comment row by resource id and assigns them
 * to the bundle's fields, then clears all of them on unbind.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class CommentItemViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.postdetail.CommentItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.username, "field 'vUsernameTv'");
    target.vUsernameTv = finder.castView(view, R.id.username, "field 'vUsernameTv'");
    view = finder.findRequiredView(source, R.id.avatar_riv, "field 'vAvatarIv'");
    target.vAvatarIv = finder.castView(view, R.id.avatar_riv, "field 'vAvatarIv'");
    view = finder.findRequiredView(source, R.id.major_class_school, "field 'vClassInfoTv'");
    target.vClassInfoTv = finder.castView(view, R.id.major_class_school, "field 'vClassInfoTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'vContent'");
    target.vContent = finder.castView(view, R.id.content, "field 'vContent'");
    view = finder.findRequiredView(source, R.id.font_divider, "field 'vFontDivider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.vFontDivider = view;
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the references to the inflated views.
    target.vUsernameTv = null;
    target.vAvatarIv = null;
    target.vClassInfoTv = null;
    target.vContent = null;
    target.vFontDivider = null;
  }
}
