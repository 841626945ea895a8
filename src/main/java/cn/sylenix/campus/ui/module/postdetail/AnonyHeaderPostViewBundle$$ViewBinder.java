/*
 * Extends the post item binder: the parent binds the shared post views first, then the header's
 * comment count text and divider are bound; unbind clears them after the parent's fields.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.feed.item.AbstractPostItemViewBundle$$ViewBinder;

public class AnonyHeaderPostViewBundle$$ViewBinder<T extends AnonyHeaderPostViewBundle>
        extends AbstractPostItemViewBundle$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // A missing view with either id raises ButterKnife's error naming the field.
        target.vCommentCount = (TextView) finder.castView((View) finder
                        .findRequiredView(source, R.id.anony_comments_count_tv, "field 'vCommentCount'"),
                R.id.anony_comments_count_tv, "field 'vCommentCount'");
        target.vDivider = (View) finder
                .findRequiredView(source, R.id.divider, "field 'vDivider'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.vCommentCount = null;
        target.vDivider = null;
    }
}
