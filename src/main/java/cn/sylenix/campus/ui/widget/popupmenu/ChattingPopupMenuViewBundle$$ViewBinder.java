/*
 * Looks up the add-friend entry, its divider and the report-user entry of the chatting popup menu
 * and stores them as plain Views, failing with the quoted field name if an id is missing; unbind
 * clears all three.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class ChattingPopupMenuViewBundle$$ViewBinder<T extends ChattingPopupMenuViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatting_popup_menu_add_friends, "field 'vAddFriend'");
    target.vAddFriend = view;
    view = finder.findRequiredView(source, R.id.chatting_popup_menu_divider, "field 'vDivider'");
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.chatting_popup_menu_report_user, "field 'vReportUser'");
    target.vReportUser = view;
  }

  @Override public void unbind(T target) {
    target.vAddFriend = null;
    target.vDivider = null;
    target.vReportUser = null;
  }
}
