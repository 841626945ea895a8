/*
 * Extends the anonymous feed item binder. bind first lets the parent bind every inherited field
 * and then binds the divider by id; unbind clears the inherited fields through the parent and then
 * the divider.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.feed.item.AnonymousItemViewBundle$$ViewBinder;

public class AnonyHeaderPostViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.postdetail.anony.AnonyHeaderPostViewBundle> extends AnonymousItemViewBundle$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'vDivider'");
    target.vDivider = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.vDivider = null;
  }
}
