/*
 * Binds the delegate's view fields from a layout root and clears them again, following
 * ButterKnife's ViewBinder contract. bind looks each view up by id and casts it to the field's
 * type, while unbind sets every field back to null so the target keeps no view references.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class NormalFeedContentDelegate$$ViewBinder<T extends NormalFeedContentDelegate> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Required lookups fail with an error naming the field when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.feed_post_content_tv, "field 'mFeedPostContentTv'");
    target.mFeedPostContentTv = finder.castView(view, R.id.feed_post_content_tv, "field 'mFeedPostContentTv'");
    view = finder.findRequiredView(source, R.id.feed_post_image_grid, "field 'mFeedPostImageGrid'");
    target.mFeedPostImageGrid = finder.castView(view, R.id.feed_post_image_grid, "field 'mFeedPostImageGrid'");
    view = finder.findRequiredView(source, R.id.feed_post_single_image_iv, "field 'mFeedPostSingleImageIv'");
    target.mFeedPostSingleImageIv = finder.castView(view, R.id.feed_post_single_image_iv, "field 'mFeedPostSingleImageIv'");
    view = finder.findRequiredView(source, R.id.feed_post_image_grid_wrapper, "field 'mFeedPostImageGridWrapper'");
    target.mFeedPostImageGridWrapper = finder.castView(view, R.id.feed_post_image_grid_wrapper, "field 'mFeedPostImageGridWrapper'");
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
    target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
    // full_text_tv is optional: when the layout lacks it, mFullView is left null instead of
    // failing, which is why the delegate and controller null-check it.
    view = finder.findOptionalView(source, R.id.full_text_tv, null);
    target.mFullView = finder.castView(view, R.id.full_text_tv, "field 'mFullView'");
  }

  @Override
  public void unbind(T target) {
    target.mFeedPostContentTv = null;
    target.mFeedPostImageGrid = null;
    target.mFeedPostSingleImageIv = null;
    target.mFeedPostImageGridWrapper = null;
    target.vContentWrapper = null;
    target.mFullView = null;
  }
}
