/*
 * Holds a title and a back-button visibility flag for a standard topbar and copies them onto the
 * bound views. The setters only store values and return the bundle for chaining, and nothing
 * reaches the screen until refresh() runs, which render() also triggers. The title is read through
 * getTitle(), so a subclass can supply it another way.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.topbar_standard)
@Deprecated
public class TopbarViewBundle extends ViewBundle {
    String title;

    /**
     * The back button is shown unless setBackVisible(false) is called before refresh.
     */
    boolean backVisible = true;

    @Bind(R.id.top_bar_title)
    @Nullable
    public TextView vTitleTv;

    @Bind(R.id.top_bar_back_btn_iv)
    @Nullable
    public ImageView vBackBtn;

    @Override
    public ViewModel render() {
        return refresh();
    }

    public TopbarViewBundle refresh() {
        ViewUtils.setTextSafe(vTitleTv, getTitle());
        updateBackButton();
        return this;
    }

    public TopbarViewBundle setTitle(String title) {
        this.title = title;
        return this;
    }

    public TopbarViewBundle setBackVisible(boolean visible) {
        backVisible = visible;
        return this;
    }

    protected void updateBackButton() {
        if (vBackBtn != null) {
            ViewUtils.setVisible(backVisible, vBackBtn);
        }
    }

    protected String getTitle() {
        return title;
    }
}
