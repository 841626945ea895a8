/*
 * Binds the second-hand form's views after the base send view binder has bound the shared ones,
 * and clears them again on unbind. Every lookup is required, so a layout without one of these ids
 * fails when bound.
 */
package cn.sylenix.campus.ui.module.send;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.kyleduo.switchbutton.SwitchButton;

public class SecondHandSendViewModel$$ViewBinder<T extends SecondHandSendViewModel> extends SendViewModel$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the inherited fields are bound before the subclass's own fields.
    super.bind(finder, target, source);

    // vWrapper is a plain View, so no cast is needed and any view type under that id is accepted.
    target.vWrapper = (View) finder.findRequiredView(source, R.id.second_hand_wrapper, "field 'vWrapper'");
    // vSellSwitch is cast to the library SwitchButton; a different view under sell_switch fails
    // here.
    target.vSellSwitch = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.sell_switch, "field 'vSellSwitch'"), R.id.sell_switch, "field 'vSellSwitch'");
    target.vMaxOrOriginalPrice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.price_max, "field 'vMaxOrOriginalPrice'"), R.id.price_max, "field 'vMaxOrOriginalPrice'");
    target.vMinOrCurrentPrice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.price_min, "field 'vMinOrCurrentPrice'"), R.id.price_min, "field 'vMinOrCurrentPrice'");
    target.vMaxOrOriginalLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_max, "field 'vMaxOrOriginalLabel'"), R.id.label_max, "field 'vMaxOrOriginalLabel'");
    target.vMinOrCurrentLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_min, "field 'vMinOrCurrentLabel'"), R.id.label_min, "field 'vMinOrCurrentLabel'");
  }

  @Override public void unbind(T target) {
    // Base fields are released first, then the six second-hand fields below.
    super.unbind(target);

    target.vWrapper = null;
    target.vSellSwitch = null;
    target.vMaxOrOriginalPrice = null;
    target.vMinOrCurrentPrice = null;
    target.vMaxOrOriginalLabel = null;
    target.vMinOrCurrentLabel = null;
  }
}
