/*
 * Contract for anything that can be closed through dismiss.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

public interface Dismissable {
    void dismiss();
}
