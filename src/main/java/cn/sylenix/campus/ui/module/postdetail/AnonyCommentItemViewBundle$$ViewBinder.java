/*
 * Connects the six view fields of an anonymous comment row to the views with matching ids in the
 * inflated layout, and clears them again on unbind.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AnonyCommentItemViewBundle$$ViewBinder<T extends AnonyCommentItemViewBundle>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView and castView come from ButterKnife; the quoted field description is
        // what appears in the error raised when a view with that id is missing or has the wrong
        // type.
        target.vFloorIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.icon_anony_floor, "field 'vFloorIv'"),
                R.id.icon_anony_floor, "field 'vFloorIv'");
        // The floor wrapper and the divider are kept as plain View, so no cast is needed for them.
        target.vFloorCountWrapper = (View) finder.findRequiredView(source,
                R.id.anony_comment_floor_wrapper, "field 'vFloorCountWrapper'");
        target.vFloorTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.anony_comment_floor_tv, "field 'vFloorTv'"),
                R.id.anony_comment_floor_tv, "field 'vFloorTv'");
        target.vAnonyName = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.anony_user_name, "field 'vAnonyName'"),
                R.id.anony_user_name, "field 'vAnonyName'");
        target.vCommentText = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.anony_comment_content_tv, "field 'vCommentText'"),
                R.id.anony_comment_content_tv, "field 'vCommentText'");
        target.vDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'vDivider'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the row's references to its views once the binding is
        // released.
        target.vFloorIv = null;
        target.vFloorCountWrapper = null;
        target.vFloorTv = null;
        target.vAnonyName = null;
        target.vCommentText = null;
        target.vDivider = null;
    }
}
