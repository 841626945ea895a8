/*
 * Activity observer that writes state into outState and reads it back from a non-null saved
 * Bundle. Both methods return a boolean.
 */
package cn.sylenix.campus.ui.base.lifecycle;

import android.os.Bundle;
import android.support.annotation.NonNull;

@Deprecated
public interface OnSaveOnRestoreActivity extends ActivityLifecycleObserver {

    boolean onSaveState(Bundle outState);

    boolean onRestoreState(@NonNull Bundle savedInstanceState);
}
