/*
 * Receives a fragment's created view and its saved state. Unlike its siblings, it extends no
 * observer marker.
 */
package cn.sylenix.campus.ui.base.lifecycle;

import android.os.Bundle;
import android.view.View;

@Deprecated
public interface OnViewCreatedFragment {

    void onViewCreatedFragment(View view, Bundle savedInstanceState);
}
