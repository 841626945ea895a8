/*
 * Binds the verify screen's views into the fields of a VerifyViewBundle and clears them again.
 * bind looks up each layout id in the source through the Finder, which fails when an id is absent
 * and uses the quoted field name to describe it. Typed fields pass through castView, while plain
 * View fields take the found view as it is. unbind nulls the same eleven fields, so the target
 * holds no views afterwards. bind must run before any code in the target reads these fields.
 */
package cn.sylenix.campus.ui.module.verify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class VerifyViewBundle$$ViewBinder<T extends VerifyViewBundle> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups one after another, each reusing the local view variable, so the first missing
   * id stops the binding and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verify_phone_num_et, "field 'phoneNoEt'");
    target.phoneNoEt = finder.castView(view, R.id.verify_phone_num_et, "field 'phoneNoEt'");
    // The underline is declared as a plain View in the target, so no cast is needed.
    view = finder.findRequiredView(source, R.id.verify_phone_num_underline_view, "field 'phoneNoUnderline'");
    target.phoneNoUnderline = view;
    view = finder.findRequiredView(source, R.id.verify_code_et, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.verify_code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.verify_code_del_iv, "field 'delView'");
    target.delView = view;
    view = finder.findRequiredView(source, R.id.verify_get_code_tv, "field 'getCodeTv'");
    target.getCodeTv = finder.castView(view, R.id.verify_get_code_tv, "field 'getCodeTv'");
    view = finder.findRequiredView(source, R.id.verify_code_wait_tv, "field 'waitTv'");
    target.waitTv = finder.castView(view, R.id.verify_code_wait_tv, "field 'waitTv'");
    view = finder.findRequiredView(source, R.id.verify_code_underline_view, "field 'codeUnderlineView'");
    target.codeUnderlineView = view;
    view = finder.findRequiredView(source, R.id.verify_checkbox_wrapper, "field 'checkboxWrapper'");
    target.checkboxWrapper = view;
    view = finder.findRequiredView(source, R.id.verify_checkbox, "field 'protocolCheckbox'");
    target.protocolCheckbox = finder.castView(view, R.id.verify_checkbox, "field 'protocolCheckbox'");
    view = finder.findRequiredView(source, R.id.verify_protocol_checkbox_right_tv, "field 'checkboxRightTv'");
    target.checkboxRightTv = finder.castView(view, R.id.verify_protocol_checkbox_right_tv, "field 'checkboxRightTv'");
    view = finder.findRequiredView(source, R.id.verify_protocol_tv, "field 'contactProtocolTv'");
    target.contactProtocolTv = finder.castView(view, R.id.verify_protocol_tv, "field 'contactProtocolTv'");
  }

  /**
   * Nulls every field that bind set, so the target keeps no reference to the views of a layout
   * that has gone.
   */
  @Override public void unbind(T target) {
    target.phoneNoEt = null;
    target.phoneNoUnderline = null;
    target.codeEt = null;
    target.delView = null;
    target.getCodeTv = null;
    target.waitTv = null;
    target.codeUnderlineView = null;
    target.checkboxWrapper = null;
    target.protocolCheckbox = null;
    target.checkboxRightTv = null;
    target.contactProtocolTv = null;
  }
}
