package cn.sylenix.campus.ui.base.iteraction;

import android.view.KeyEvent;

import cn.sylenix.campus.ui.base.lifecycle.ActivityLifecycleObserver;

/**
 * Receives unhandled key downs; the void return means the observer cannot claim the event.
 */
@Deprecated
public interface OnKeyDown extends ActivityLifecycleObserver{

    /**
     * Called when a key was pressed down and not handled by any of the views
     * inside of the activity.
     */
    void onKeyDown(int keyCode, KeyEvent event);
}
