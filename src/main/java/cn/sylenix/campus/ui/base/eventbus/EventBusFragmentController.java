/*
 * Event-bus controller for fragments, receiving the view-created and fragment-destroy callbacks.
 */
package cn.sylenix.campus.ui.base.eventbus;

import cn.sylenix.campus.ui.base.lifecycle.OnDestroyViewFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;

@Deprecated
public interface EventBusFragmentController extends EventBusController,OnDestroyViewFragment,OnViewCreatedFragment {
}
