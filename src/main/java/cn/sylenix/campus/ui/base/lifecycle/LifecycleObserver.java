/*
 * Root marker extended by both the activity and fragment observer markers.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface LifecycleObserver {
}
