/*
 * Wires the post item's views into a FeedPostViewBundle on top of the base post-item bindings, and
 * clears them again on unbind. Both bind and unbind call the parent binder first, so the base
 * fields are handled before these. Required views are looked up with a field description that is
 * reported if the layout lacks them.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class FeedPostViewBundle$$ViewBinder<T extends FeedPostViewBundle> extends AbstractPostItemViewBundle$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.feed_chat_tv, "field 'chatTv'");
        target.chatTv = view;
        view = finder.findRequiredView(source, R.id.feed_post_avatar_riv, "field 'avatarRiv'");
        target.avatarRiv = (RoundedImageView) finder.castView(view, R.id.feed_post_avatar_riv, "field 'avatarRiv'");
        view = finder.findRequiredView(source, R.id.feed_post_relation_tv, "field 'relationTv'");
        target.relationTv = (TextView) finder.castView(view, R.id.feed_post_relation_tv, "field 'relationTv'");
        view = finder.findRequiredView(source, R.id.second_hand_wrapper, "field 'vSecondHandWrapper'");
        target.vSecondHandWrapper = view;
        // Optional lookup: a layout without inner_divider leaves mInnderDivider null, and
        // updateInnerDivider checks for that.
        view = finder.findOptionalView(source, R.id.inner_divider, null);
        target.mInnderDivider = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.chatTv = null;
        target.avatarRiv = null;
        target.relationTv = null;
        target.vSecondHandWrapper = null;
        target.mInnderDivider = null;
    }
}
