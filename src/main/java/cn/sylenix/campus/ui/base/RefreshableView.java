/*
 * Contract for views that write their state into a Bundle and read it back.
 */
package cn.sylenix.campus.ui.base;

import android.os.Bundle;

@Deprecated
public interface RefreshableView {

    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);

}
