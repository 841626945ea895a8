/*
 * Binder for the full-screen hobby piece that first fills HobbyRenderer's fields through
 * super.bind, then casts hobbies_list_wrapper into vHobbiesListWrapper and stores hobbies_wrapper
 * as a plain View, which needs no cast. unbind clears both after super.unbind. Both views are
 * required, so a layout missing either id fails in findRequiredView.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer$$ViewBinder;

public class HobbyFullScreenViewModel$$ViewBinder<T extends HobbyFullScreenViewModel> extends HobbyRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hobbies_list_wrapper, "field 'vHobbiesListWrapper'");
    target.vHobbiesListWrapper = finder.castView(view, R.id.hobbies_list_wrapper, "field 'vHobbiesListWrapper'");
    view = finder.findRequiredView(source, R.id.hobbies_wrapper, "field 'vHobbiesWrapper'");
    target.vHobbiesWrapper = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vHobbiesListWrapper = null;
    target.vHobbiesWrapper = null;
  }
}
