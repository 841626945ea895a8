/*
 * Connects a ClassifiedFeedListViewBundle to its search field, search delete button, search result
 * hint and top bar, looked up by id in the source, after the pull-refresh superclass binds its own
 * views. Unbind clears those four fields after the superclass unbinds. A required id that is
 * absent from the layout makes findRequiredView throw instead of leaving a null field.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class ClassifiedFeedListViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedListViewBundle> extends cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		target.mSearchEt = finder.castView((View) finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'"), R.id.search_et, "field 'mSearchEt'");
		target.mDelBtn = (View) finder.findRequiredView(source, R.id.search_et_del_btn, "field 'mDelBtn'");
		target.mSearchResultHint = finder.castView((View) finder.findRequiredView(source, R.id.search_result_hint_tv, "field 'mSearchResultHint'"), R.id.search_result_hint_tv, "field 'mSearchResultHint'");
		target.vTopBar = (View) finder.findRequiredView(source, R.id.top_bar, "field 'vTopBar'");
	}
	
	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.mSearchEt = null;
		target.mDelBtn = null;
		target.mSearchResultHint = null;
		target.vTopBar = null;
	}
}
