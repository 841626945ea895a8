/*
 * Extends the hobby renderer's binder. bind first runs the parent bindings, then assigns the view
 * with id add_hobby_btn, uncast, to vAddHobbyBtn. unbind clears the parent's fields before
 * clearing this one.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class EditHobbiesActivity$EditHobbiesViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.profileedit.EditHobbiesActivity.EditHobbiesViewBundle> extends cn.sylenix.campus.ui.module.profile.HobbyRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.add_hobby_btn, "field 'vAddHobbyBtn'");
    target.vAddHobbyBtn = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vAddHobbyBtn = null;
  }
}
