/*
 * Empty marker shared by the activity and fragment auto-render controllers.
 */
package cn.sylenix.campus.ui.base.autorender;

@Deprecated
public interface AutoRenderedController {
}
