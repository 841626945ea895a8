/*
 * Binds a TopbarViewBundle's back button and title views by id and clears both references on
 * unbind. Both lookups are optional, so a topbar layout that lacks either id leaves that field
 * null instead of failing the bind.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class TopbarViewBundle$$ViewBinder<T extends TopbarViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.top_bar_back_btn_iv, null);
    target.vBackBtn = finder.castView(view, R.id.top_bar_back_btn_iv, "field 'vBackBtn'");
    view = finder.findOptionalView(source, R.id.top_bar_title, null);
    target.vTitleTv = finder.castView(view, R.id.top_bar_title, "field 'vTitleTv'");
  }

  @Override public void unbind(T target) {
    target.vBackBtn = null;
    target.vTitleTv = null;
  }
}
