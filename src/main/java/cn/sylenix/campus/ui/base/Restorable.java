/*
 * Contract for objects that save state to a Bundle and restore it from a non-null one.
 */
package cn.sylenix.campus.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

@Deprecated
public interface Restorable {

    void saveState(Bundle outState);

    void restoreState(@NonNull Bundle savedState);


}
