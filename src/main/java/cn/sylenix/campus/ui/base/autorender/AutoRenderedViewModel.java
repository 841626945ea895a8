package cn.sylenix.campus.ui.base.autorender;

/**
 * Marks a model that renders itself; autoRender carries that out without an explicit render call.
 */
@Deprecated
public interface AutoRenderedViewModel {

    /**
     * ViewBundle should render auto.
     */
    void autoRender();
}
