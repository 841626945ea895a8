/*
 * Empty marker grouping the observers of fragment lifecycle callbacks.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface FragmentLifecycleObserver extends LifecycleObserver {

}
