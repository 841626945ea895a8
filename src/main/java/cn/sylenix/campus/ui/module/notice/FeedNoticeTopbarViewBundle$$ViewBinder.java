/*
 * Extends the topbar binder. bind runs the parent's lookups and then finds the clear button;
 * unbind clears the parent's fields and then the clear button.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.topbar.TopbarViewBundle$$ViewBinder;

public class FeedNoticeTopbarViewBundle$$ViewBinder<T extends FeedNoticeTopbarViewBundle> extends TopbarViewBundle$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'vClearBtn'");
    target.vClearBtn = finder.castView(view, R.id.clear_btn, "field 'vClearBtn'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vClearBtn = null;
  }
}
