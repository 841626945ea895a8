/*
 * Screen for picking a hometown: it sets the layout, builds and renders the city selector bundle
 * with its controller, and adds a top bar titled with the hometown prompt, driven by the general
 * top bar controller.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.content.Intent;
import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;

public class CitySelectorActivity extends PanFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
        ((CitySelectorViewBundle) Pan.with(this, CitySelectorViewBundle.class)
            .controlledBy(CitySelectorController.class).build())
            .render();

        ((InnerpageTopbarViewBundle) Pan.with(this, InnerpageTopbarViewBundle.class)
            .controlledBy(GeneralTopbarController.class).build())
            .setTitle("选择家乡")
            .apply();
    }

    /**
     * Built on the application instance and carries no extras; the selector starts from an empty
     * choice path.
     */
    public static Intent newIntent() {
        return new Intent(App.getInstance(), CitySelectorActivity.class);
    }
}
