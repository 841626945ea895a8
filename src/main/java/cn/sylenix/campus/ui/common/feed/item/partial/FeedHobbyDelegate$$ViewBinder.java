/*
 * Connects FeedHobbyDelegate's hobby text, wrapper and hint views to the source on bind, and sets
 * all three to null on unbind.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedHobbyDelegate$$ViewBinder<T extends FeedHobbyDelegate>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup demands that its id exist under source, and the quoted field name labels the
        // failure when it does not. The TextViews also go through castView.
        target.vHobbyContent =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.hobby_content_tv, "field 'vHobbyContent'"), R.id.hobby_content_tv, "field 'vHobbyContent'");
        target.vHobbyWrapper =
          finder.<View>findRequiredView(source, R.id.hobbies_wrapper, "field 'vHobbyWrapper'");
        target.vHobbyDelete =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.hobby_deleted_hint, "field 'vHobbyDelete'"), R.id.hobby_deleted_hint, "field 'vHobbyDelete'");
    }

    @Override
    public void unbind(T target) {
        target.vHobbyContent = null;
        target.vHobbyWrapper = null;
        target.vHobbyDelete = null;
    }
}
