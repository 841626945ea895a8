/*
 * Hosts the profile page for the user whose ID comes in the launching intent. onCreate sets the
 * layout and closes the activity when the intent or ID is missing or when
 * Sentinel.tryOpenCampusInfo returns true. Otherwise, on a first creation only, it adds a
 * ProfileFragment for that ID into the fragment_wrapper container.
 */
package cn.sylenix.campus.ui.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.PanFragmentActivity;

import timber.log.Timber;

public class ProfileActivity extends PanFragmentActivity {

    public static final String EXTRA_USER_ID = "userId";

    /**
     * Creates the intent from the application context, with the target ID under EXTRA_USER_ID; the
     * common-friend rows open profiles through it.
     */
    public static Intent newIntent(String userId) {
        Intent intent = new Intent(App.getInstance(), ProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the checks, so the fragment_wrapper container exists when the
        // fragment transaction runs.
        setContentView(R.layout.activity_profile);
        Intent intent = getIntent();
        if (intent == null) {
            Timber.e("Intent 为 null, 退出 ProfileActivity");
            finish();
        } else {
            String userId = intent.getStringExtra(EXTRA_USER_ID);
            if (userId == null) {
                Timber.e("userId 为 null, 退出 ProfileActivity");
                finish();
            } else {
                if (Sentinel.tryOpenCampusInfo(this)) {
                    finish();
                    return;
                }
                // A recreated activity gets its fragment back from the saved state.
                if (savedInstanceState != null) {
                    return;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_wrapper, ProfileFragment.newInstance(userId, true, false));
                transaction.commit();
            }
        }
    }

}
