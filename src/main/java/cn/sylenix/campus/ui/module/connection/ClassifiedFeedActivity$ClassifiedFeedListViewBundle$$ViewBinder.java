/*
 * Binds the search and top-bar views of ClassifiedFeedListViewBundle by layout id through
 * ButterKnife's Finder, and unbinds them again. Each step runs the pull-refresh parent's binding
 * first, so inherited fields are set or cleared before these ones. findRequiredView fails when a
 * required id is absent from the layout. unbind sets every field to null, so the target keeps no
 * references to views after teardown.
 */
package cn.sylenix.campus.ui.module.connection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle$$ViewBinder;

public class ClassifiedFeedActivity$ClassifiedFeedListViewBundle$$ViewBinder<T extends ClassifiedFeedActivity.ClassifiedFeedListViewBundle> extends PullRefreshListViewBundle$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // Plain View fields are assigned directly. TextView and EditText fields also pass through
    // castView, which checks the view's type against the field.
    target.mBackBtn = (View) finder.findRequiredView(source, R.id.top_bar_back_btn_iv, "field 'mBackBtn'");
    target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mSearchBtn = (View) finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");
    target.mPostBtn = (View) finder.findRequiredView(source, R.id.write_btn, "field 'mPostBtn'");
    target.mSearchEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'"), R.id.search_et, "field 'mSearchEt'");
    target.mDelBtn = (View) finder.findRequiredView(source, R.id.search_et_del_btn, "field 'mDelBtn'");
    target.mSearchResultHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_hint_tv, "field 'mSearchResultHint'"), R.id.search_result_hint_tv, "field 'mSearchResultHint'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mSearchBtn = null;
    target.mPostBtn = null;
    target.mSearchEt = null;
    target.mDelBtn = null;
    target.mSearchResultHint = null;
  }
}
