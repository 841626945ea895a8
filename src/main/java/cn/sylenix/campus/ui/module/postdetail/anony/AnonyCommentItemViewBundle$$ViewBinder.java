/*
 * Binds the seven view fields of an anonymous comment row to their views by id, and clears them
 * again on unbind. Each lookup is required, so a layout that lacks one of these ids fails at bind
 * time with the quoted field name in the message. castView gives each view the type of its field.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AnonyCommentItemViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.postdetail.anony.AnonyCommentItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_anony_floor, "field 'vFloorIv'");
    target.vFloorIv = finder.castView(view, R.id.icon_anony_floor, "field 'vFloorIv'");
    view = finder.findRequiredView(source, R.id.anony_comment_floor_wrapper, "field 'vFloorCountWrapper'");
    // The floor-number wrapper and the divider are declared as plain View fields, so they are
    // stored without a cast.
    target.vFloorCountWrapper = view;
    view = finder.findRequiredView(source, R.id.anony_comment_floor_tv, "field 'vFloorTv'");
    target.vFloorTv = finder.castView(view, R.id.anony_comment_floor_tv, "field 'vFloorTv'");
    view = finder.findRequiredView(source, R.id.anony_user_name, "field 'vAnonyName'");
    target.vAnonyName = finder.castView(view, R.id.anony_user_name, "field 'vAnonyName'");
    view = finder.findRequiredView(source, R.id.anony_comment_content_tv, "field 'vCommentText'");
    target.vCommentText = finder.castView(view, R.id.anony_comment_content_tv, "field 'vCommentText'");
    view = finder.findRequiredView(source, R.id.divider, "field 'vDivider'");
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.like, "field 'vLikeBtn'");
    target.vLikeBtn = finder.castView(view, R.id.like, "field 'vLikeBtn'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls the same seven fields that bind set, so the row drops its references to the
    // views.
    target.vFloorIv = null;
    target.vFloorCountWrapper = null;
    target.vFloorTv = null;
    target.vAnonyName = null;
    target.vCommentText = null;
    target.vDivider = null;
    target.vLikeBtn = null;
  }
}
