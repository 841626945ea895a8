/*
 * Binds the three views of the settings layout into a SettingsViewBundle by resource id, and
 * clears the same three fields on unbind. A bundle's fields are null until bind has run.
 */
package cn.sylenix.campus.ui.module.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class SettingsActivity$SettingsViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.settings.SettingsActivity.SettingsViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.mCheck4update = (android.view.View) finder.findRequiredView(source, R.id.check_for_update, "field 'mCheck4update'");
    view = (View) finder.findRequiredView(source, R.id.version_code_tv, "field 'mCurrentVersion'");
    // Only the version label is cast to its field type, TextView; the other two fields are plain
    // View, so the found view is assigned directly.
    target.mCurrentVersion = finder.castView(view, R.id.version_code_tv, "field 'mCurrentVersion'");
    target.mUserProtocol = (android.view.View) finder.findRequiredView(source, R.id.user_protocol, "field 'mUserProtocol'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is nulled, so the target keeps no view references after unbind.
    target.mCheck4update = null;
    target.mCurrentVersion = null;
    target.mUserProtocol = null;
  }
}
