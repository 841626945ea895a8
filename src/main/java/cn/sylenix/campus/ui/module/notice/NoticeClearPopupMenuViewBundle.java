/*
 * View bundle for the clear-notice popup layout, holding only the bound clear-notice text view.
 * Both render and refresh return the bundle without touching any view. The click behaviour is set
 * up in NoticeClearPopupMenuController.
 */
package cn.sylenix.campus.ui.module.notice;

import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.layout_notice_popup_menu)
public class NoticeClearPopupMenuViewBundle extends ViewBundle {

    @Bind(R.id.popup_menu_clear_notice) public TextView vClearNotice;

    @Override
    public ViewModel render() {
        return refresh();
    }

    public NoticeClearPopupMenuViewBundle refresh() {
        return this;
    }
}
