/*
 * Binds the forward views of the second-hand comment and like section on top of the parent binder.
 * super.bind runs first so the inherited fields are set, then the forward wrapper and the forward
 * user row are looked up as required views. unbind clears the parent's fields first and then these
 * two.
 */
package cn.sylenix.campus.ui.common.feed.item.secondhand;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemViewBundle$$ViewBinder;

public class SecondHandViewBundle$SecondHandCommentLikeViewBundle$$ViewBinder<T extends SecondHandViewBundle.SecondHandCommentLikeViewBundle> extends CommentAndLikeShownFeedItemViewBundle$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.item_realtime_post_forward_wrapper, "field 'vForwardsWrapper'");
    target.vForwardsWrapper = view;
    view = (View) finder.findRequiredView(source, R.id.forward_user_wrapper, "field 'vForwardUserWrapper'");
    target.vForwardUserWrapper = (LinearLayout) finder.castView(view, R.id.forward_user_wrapper, "field 'vForwardUserWrapper'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vForwardsWrapper = null;
    target.vForwardUserWrapper = null;
  }
}
