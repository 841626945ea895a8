/*
 * Connects AddClassActivity's layout to its fields for ButterKnife. It finds the class-name input
 * and the OK button by id, and sends OK clicks through a debouncing listener to onOkBtnClick.
 * unbind clears both fields.
 */
package cn.sylenix.campus.ui.module.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.sylenix.campus.R;

public class AddClassActivity$$ViewBinder<T extends AddClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the layout lacks this id, so a renamed
    // id fails when the screen binds.
    view = finder.findRequiredView(source, R.id.class_name, "field 'vClassNameEt'");
    target.vClassNameEt = finder.castView(view, R.id.class_name, "field 'vClassNameEt'");
    view = finder.findRequiredView(source, R.id.ok, "field 'vOkBtn' and method 'onOkBtnClick'");
    target.vOkBtn = finder.castView(view, R.id.ok, "field 'vOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onOkBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.vClassNameEt = null;
    target.vOkBtn = null;
  }
}
