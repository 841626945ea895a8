/*
 * Activity-side auto-render controller that adds the activity start callback.
 */
package cn.sylenix.campus.ui.base.autorender;

import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;

@Deprecated
public interface AutoRenderedActivityController extends AutoRenderedController, OnStartActivity {
}
