/*
 * Empty marker grouping the observers of activity lifecycle callbacks.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface ActivityLifecycleObserver extends LifecycleObserver {

}
