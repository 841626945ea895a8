package cn.sylenix.campus.ui.base.iteraction;

import android.view.KeyEvent;

import cn.sylenix.campus.ui.base.lifecycle.ActivityLifecycleObserver;

/**
 * Receives unhandled key ups; the void return means the observer cannot claim the event.
 */
@Deprecated
public interface OnKeyUp extends ActivityLifecycleObserver{

    /**
     * Called when a key was released and not handled by any of the views
     * inside of the activity.
     */
    void onKeyUp(int keyCode, KeyEvent event);
}
