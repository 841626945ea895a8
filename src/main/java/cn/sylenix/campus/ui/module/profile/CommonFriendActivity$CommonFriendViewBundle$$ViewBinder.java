/*
 * Binds the common-friend view bundle's back button to the top_bar_back_btn_iv view after the
 * parent pull-refresh binder has bound its own fields. On unbind it clears that field and also
 * delegates to the parent.
 */
package cn.sylenix.campus.ui.module.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle$$ViewBinder;

public class CommonFriendActivity$CommonFriendViewBundle$$ViewBinder<T extends CommonFriendActivity.CommonFriendViewBundle> extends PullRefreshListViewBundle$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_bar_back_btn_iv, "field 'mBackBtn'");
    target.mBackBtn = view;
  }

  @Override 
  public void unbind(T target) {
    super.unbind(target);

    target.mBackBtn = null;
  }
}
