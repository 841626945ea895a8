/*
 * Binds the six views of a shared post message, namely the post text, image, image count, wrapper,
 * image wrapper and link text, into the delegate's fields by id. Each is found with
 * findRequiredView and cast to its field type.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class NormalFeedMessageDelegate$$ViewBinder<T extends NormalFeedMessageDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_post_content_tv, "field 'vFeedPostContentTv'");
    target.vFeedPostContentTv = finder.castView(view, R.id.feed_post_content_tv, "field 'vFeedPostContentTv'");
    view = finder.findRequiredView(source, R.id.feed_post_image, "field 'vFeedPostImage'");
    target.vFeedPostImage = finder.castView(view, R.id.feed_post_image, "field 'vFeedPostImage'");
    view = finder.findRequiredView(source, R.id.feed_image_count, "field 'vFeedImageCount'");
    target.vFeedImageCount = finder.castView(view, R.id.feed_image_count, "field 'vFeedImageCount'");
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
    target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
    view = finder.findRequiredView(source, R.id.feed_image_wrapper, "field 'vFeedImageWrapper'");
    target.vFeedImageWrapper = finder.castView(view, R.id.feed_image_wrapper, "field 'vFeedImageWrapper'");
    view = finder.findRequiredView(source, R.id.feed_link_content_tv, "field 'vFeedLinkContentTv'");
    target.vFeedLinkContentTv = finder.castView(view, R.id.feed_link_content_tv, "field 'vFeedLinkContentTv'");
  }

  /**
   * Nulls the same six fields that bind set; no superclass unbind runs, since this binder
   * implements ViewBinder directly.
   */
  @Override public void unbind(T target) {
    target.vFeedPostContentTv = null;
    target.vFeedPostImage = null;
    target.vFeedImageCount = null;
    target.vContentWrapper = null;
    target.vFeedImageWrapper = null;
    target.vFeedLinkContentTv = null;
  }
}
