/*
 * Binds the row's content text, image, like count and comment count views by id, failing if any of
 * them is missing, and clears all four on unbind so the bundle drops its view references.
 */
package cn.sylenix.campus.ui.common.search;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class SearchFeedItemViewBundle$$ViewBinder<T extends SearchFeedItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_post_content_tv, "field 'mContentTv'");
    // Each castView converts the found view to the field's declared TextView or ImageView type.
    target.mContentTv = finder.castView(view, R.id.feed_post_content_tv, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.feed_post_image_iv, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.feed_post_image_iv, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.like_count_tv, "field 'mLikeCountTv'");
    target.mLikeCountTv = finder.castView(view, R.id.like_count_tv, "field 'mLikeCountTv'");
    view = finder.findRequiredView(source, R.id.comment_count_tv, "field 'mCommentCountTv'");
    target.mCommentCountTv = finder.castView(view, R.id.comment_count_tv, "field 'mCommentCountTv'");
  }

  @Override
  public void unbind(T target) {
    target.mContentTv = null;
    target.mImageView = null;
    target.mLikeCountTv = null;
    target.mCommentCountTv = null;
  }
}
