/*
 * Event-bus controller for activities, receiving the activity start and stop callbacks.
 */
package cn.sylenix.campus.ui.base.eventbus;

import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStopActivity;

@Deprecated
public interface EventBusActivityController extends EventBusController,OnStartActivity,OnStopActivity{
}
