/*
 * Looks up the four views of the second-hand price area as required views and stores them on the
 * delegator. The wrapper is kept as a plain View; the price, original price and relation labels
 * are cast to TextView. A missing id or a wrong view type fails binding with an error that names
 * the field. unbind nulls all four.
 */
package cn.sylenix.campus.ui.common.feed.item.secondhand;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.sylenix.campus.R;

public class SecondHandViewBundleDelegator$$ViewBinder<T extends SecondHandViewBundleDelegator> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.second_hand_wrapper, "field 'vSecondHandWrapper'");
    target.vSecondHandWrapper = view;
    view = (View) finder.findRequiredView(source, R.id.price, "field 'vPriceTv'");
    target.vPriceTv = (TextView) finder.castView(view, R.id.price, "field 'vPriceTv'");
    view = (View) finder.findRequiredView(source, R.id.original_price, "field 'vOriginalPrice'");
    target.vOriginalPrice = (TextView) finder.castView(view, R.id.original_price, "field 'vOriginalPrice'");
    view = (View) finder.findRequiredView(source, R.id.feed_post_relation_tv, "field 'relationTv'");
    target.relationTv = (TextView) finder.castView(view, R.id.feed_post_relation_tv, "field 'relationTv'");
  }

  @Override public void unbind(T target) {
    target.vSecondHandWrapper = null;
    target.vPriceTv = null;
    target.vOriginalPrice = null;
    target.relationTv = null;
  }
}
