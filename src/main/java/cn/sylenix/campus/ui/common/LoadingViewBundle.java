/*
 * Loading placeholder declared with a layout through Xml. Its render does no binding and simply
 * returns the bundle.
 */
package cn.sylenix.campus.ui.common;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(value = R.layout.view_default_loading)
public class LoadingViewBundle extends ViewBundle {

    @Override
    public ViewModel render() {
        return this;
    }
}
