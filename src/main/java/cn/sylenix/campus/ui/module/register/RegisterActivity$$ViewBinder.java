/*
 * Binds RegisterActivity's next button, avatar image and username field for ButterKnife. It
 * attaches debouncing click handlers that call complete and openAvatarSelector, and unbind clears
 * all three fields.
 */
package cn.sylenix.campus.ui.module.register;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'vBtnNext' and method 'complete'");
    // vBtnNext is declared as a plain View, so the found view is assigned without castView.
    target.vBtnNext = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.complete();
      }
    });
    // One lookup serves both the field and the click handler, as the description string records.
    view = finder.findRequiredView(source, R.id.avatar, "field 'vAvatarIv' and method 'openAvatarSelector'");
    target.vAvatarIv = finder.castView(view, R.id.avatar, "field 'vAvatarIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.openAvatarSelector();
      }
    });
    // The username field only needs binding here; RegisterActivity adds its own text watcher.
    view = finder.findRequiredView(source, R.id.username, "field 'vUsernameEt'");
    target.vUsernameEt = finder.castView(view, R.id.username, "field 'vUsernameEt'");
  }

  @Override public void unbind(T target) {
    target.vBtnNext = null;
    target.vAvatarIv = null;
    target.vUsernameEt = null;
  }
}
