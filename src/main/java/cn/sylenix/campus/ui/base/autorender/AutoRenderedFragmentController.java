/*
 * Fragment-side auto-render controller with view-created and visibility-hint callbacks.
 */
package cn.sylenix.campus.ui.base.autorender;

import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnVisibleFragment;

@Deprecated
public interface AutoRenderedFragmentController extends AutoRenderedController, OnViewCreatedFragment, OnVisibleFragment {
}
