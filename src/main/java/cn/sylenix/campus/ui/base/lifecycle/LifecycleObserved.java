/*
 * Empty marker interface that declares no methods.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface LifecycleObserved {

}
