/*
 * ButterKnife binder that finds the required send_time_tv view in the source and stores it in
 * vSendTimeTv, and unbind clears that field. findRequiredView fails if the layout lacks that id.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class BaseMessageViewBundle$$ViewBinder<T extends BaseMessageViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_time_tv, "field 'vSendTimeTv'");
    target.vSendTimeTv = finder.castView(view, R.id.send_time_tv, "field 'vSendTimeTv'");
  }

  @Override public void unbind(T target) {
    target.vSendTimeTv = null;
  }
}
