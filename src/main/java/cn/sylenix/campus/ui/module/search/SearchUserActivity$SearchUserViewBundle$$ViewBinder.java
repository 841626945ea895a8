/*
 * Binds the four views of the user search screen from the inflated layout onto its view bundle,
 * and releases them again on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type fails at bind time with the field name in the message.
 */
package cn.sylenix.campus.ui.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class SearchUserActivity$SearchUserViewBundle$$ViewBinder<T extends SearchUserActivity.SearchUserViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.resultHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_hint_tv, "field 'resultHint'"), R.id.search_result_hint_tv, "field 'resultHint'");
    target.searchEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_et, "field 'searchEt'"), R.id.search_et, "field 'searchEt'");
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    // backBtn is declared as a plain View, so it is taken without a cast and any view type under
    // that id is accepted.
    target.backBtn = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
  }

  /**
   * Clears every bound reference so the bundle no longer holds views once unbound.
   */
  @Override public void unbind(T target) {
    target.resultHint = null;
    target.searchEt = null;
    target.listView = null;
    target.backBtn = null;
  }
}
