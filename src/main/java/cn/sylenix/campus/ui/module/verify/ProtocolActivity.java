/*
 * Gives other screens an intent for the agreement page and, when that page is created, shows its
 * layout under an inner-page top bar titled with the agreement's name.
 */
package cn.sylenix.campus.ui.module.verify;

import android.content.Intent;
import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;

/**
 * The user agreement: a plain page with the agreement text, opened from the verify form and from
 * settings.
 */
public class ProtocolActivity extends PanActivity {

    /**
     * Built on the application instance, so callers need no context of their own; they still start
     * the activity themselves.
     */
    public static Intent createIntent() {
        return new Intent(App.getInstance(), ProtocolActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        Pan.with(this, InnerpageTopbarViewBundle.class)
            .controlledBy(GeneralTopbarController.class)
            .build()
            .setTitle("用户协议")
            .apply();
    }
}
