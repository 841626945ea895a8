/*
 * Binds HobbyRenderer's hobby area and hobby list container from the inflated layout, casting the
 * container to its LinearLayout field type, and sets both fields back to null on unbind. Both
 * views are required, so a layout lacking either ID fails at bind time.
 */
package cn.sylenix.campus.ui.module.profile;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class HobbyRenderer$$ViewBinder<T extends HobbyRenderer> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.hobbies_wrapper, "field 'hobbiesAreaWrapper'");
    target.hobbiesAreaWrapper = view;
    view = finder.findRequiredView(source, R.id.hobbies_list_wrapper, "field 'hobbiesListWrapper'");
    target.hobbiesListWrapper = finder.castView(view, R.id.hobbies_list_wrapper, "field 'hobbiesListWrapper'");
  }

  @Override 
  public void unbind(T target) {
    target.hobbiesAreaWrapper = null;
    target.hobbiesListWrapper = null;
  }
}
