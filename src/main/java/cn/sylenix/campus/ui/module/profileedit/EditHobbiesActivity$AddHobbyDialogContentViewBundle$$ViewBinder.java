/*
 * Finds the EditText with id add_hobby_et and assigns it to the add-hobby dialog content's
 * vHobbyEt, failing if the layout lacks it; unbind sets the field back to null.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class EditHobbiesActivity$AddHobbyDialogContentViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.profileedit.EditHobbiesActivity.AddHobbyDialogContentViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_hobby_et, "field 'vHobbyEt'");
    target.vHobbyEt = finder.castView(view, R.id.add_hobby_et, "field 'vHobbyEt'");
  }

  @Override public void unbind(T target) {
    target.vHobbyEt = null;
  }
}
