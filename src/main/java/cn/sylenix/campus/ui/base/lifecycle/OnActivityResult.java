/*
 * Activity observer receiving the request code, the result code and the returned Intent.
 */
package cn.sylenix.campus.ui.base.lifecycle;

import android.content.Intent;

@Deprecated
public interface OnActivityResult extends ActivityLifecycleObserver {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
