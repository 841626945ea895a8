package cn.sylenix.campus.ui.base.lifecycle;

import android.content.Intent;

@Deprecated
public interface OnNewIntent extends ActivityLifecycleObserver {

    /**
     * Called when the host activity receives a new intent, from its onNewIntent.
     */
    void onNewIntent(Intent intent);
}
