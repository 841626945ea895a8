/*
 * Holds the cover chooser popup's views, with one flag controlling whether the divider and the
 * default-cover option are shown. render applies the flag, so it takes effect on each render or on
 * an explicit applyVisibility call.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.choose_cover_popup_menu)
public class ChooseCoverViewBundle extends ViewBundle {

    @Bind(R.id.choose_cover_take_photo)
    TextView vChooseCoverTakePhoto;
    @Bind(R.id.choose_cover_from_gallery)
    TextView vChooseCoverFromGallery;
    @Bind(R.id.divider)
    View vDivider;
    @Bind(R.id.choose_cover_default)
    TextView vChooseCoverDefault;

    /**
     * Starts true, so the default-cover option shows unless setVisible(false) comes before render.
     */
    private boolean visible = true;

    @Override
    public ViewModel render() {
        return applyVisibility();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only stores the flag; the views change when applyVisibility or render runs.
     */
    public ChooseCoverViewBundle setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ChooseCoverViewBundle applyVisibility() {
        ViewUtils.setVisible(visible, vDivider, vChooseCoverDefault);
        return this;
    }

}
