/*
 * Copies each view that the feed item's comment and like bundle needs from the inflated layout
 * into that bundle's fields through ButterKnife, and clears those fields again on unbind. bind
 * looks up ten ids in a fixed order and casts the views whose fields are narrower than View.
 * unbind nulls the same ten fields so the target no longer holds the views.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CommentAndLikeShownFeedItemViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemViewBundle> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so every id here must exist in the
   * layout the bundle inflates. The quoted field names only feed that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_realtime_post_info_wrapper, "field 'mCommentAndLikeWrapper'");
    target.mCommentAndLikeWrapper = view;
    view = finder.findRequiredView(source, R.id.item_realtime_post_like_wrapper, "field 'mLikesWrapper'");
    target.mLikesWrapper = view;
    view = finder.findRequiredView(source, R.id.icon_outer_like, "field 'mOuterLikeIcon'");
    target.mOuterLikeIcon = view;
    view = finder.findRequiredView(source, R.id.like_user_wrapper, "field 'mLikeUserWrapper'");
    // castView appears only where the target field is a LinearLayout or TextView. Plain View
    // fields take the found view directly.
    target.mLikeUserWrapper = finder.castView(view, R.id.like_user_wrapper, "field 'mLikeUserWrapper'");
    view = finder.findRequiredView(source, R.id.item_realtime_post_comments_wrapper, "field 'mCommentsWrapper'");
    target.mCommentsWrapper = view;
    view = finder.findRequiredView(source, R.id.post_outer_comment_1, "field 'mComment1'");
    target.mComment1 = finder.castView(view, R.id.post_outer_comment_1, "field 'mComment1'");
    view = finder.findRequiredView(source, R.id.post_outer_comment_2, "field 'mComment2'");
    target.mComment2 = finder.castView(view, R.id.post_outer_comment_2, "field 'mComment2'");
    view = finder.findRequiredView(source, R.id.post_outer_comment_3, "field 'mComment3'");
    target.mComment3 = finder.castView(view, R.id.post_outer_comment_3, "field 'mComment3'");
    view = finder.findRequiredView(source, R.id.post_outer_comment_4, "field 'mComment4'");
    target.mComment4 = finder.castView(view, R.id.post_outer_comment_4, "field 'mComment4'");
    view = finder.findRequiredView(source, R.id.get_all_comments_tv, "field 'mGetAllCommentsTv'");
    target.mGetAllCommentsTv = finder.castView(view, R.id.get_all_comments_tv, "field 'mGetAllCommentsTv'");
  }

  /**
   * This must clear exactly the fields that bind set. A field added to bind but not here would
   * keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.mCommentAndLikeWrapper = null;
    target.mLikesWrapper = null;
    target.mOuterLikeIcon = null;
    target.mLikeUserWrapper = null;
    target.mCommentsWrapper = null;
    target.mComment1 = null;
    target.mComment2 = null;
    target.mComment3 = null;
    target.mComment4 = null;
    target.mGetAllCommentsTv = null;
  }
}
