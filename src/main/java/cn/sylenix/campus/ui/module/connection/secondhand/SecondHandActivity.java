/*
 * Hosts the second-hand feed fragment, with a post detail view inherited from the common post
 * detail activity shown over it. Back closes the detail if it is shown and otherwise passes to the
 * fragment.
 */
package cn.sylenix.campus.ui.module.connection.secondhand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;

public class SecondHandActivity extends CommonPostDetailActivity {
    public static final String backKey = "second_back";
    protected SecondHandFragment secondHandFragment;

    public static Intent createIntent() {
        return new Intent(App.getInstance(), SecondHandActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand);
        // After a restore, the fragment manager has already re-added the fragment under its tag,
        // so it is looked up instead of adding a second copy.
        if (null != savedInstanceState) {
            secondHandFragment = (SecondHandFragment) getSupportFragmentManager().findFragmentByTag("secondHandFrg");
        }
        if (null == secondHandFragment) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            secondHandFragment = SecondHandFragment.newInstance();
            t.add(R.id.content_wrapper, secondHandFragment, "secondHandFrg");
            t.commit();
        }
    }

    @Override public void onBackPressed() {
        if (null == secondHandFragment) {
            super.onBackPressed();
        }
        // With the detail shown, back only hides it; otherwise the fragment decides between
        // leaving search and finishing.
        if (detailShown) {
            onDetailDismissed();
        } else {
            secondHandFragment.handleBack();
        }
    }

    public void onEventMainThread(final CommonPostDetailEvent e) {
        showDetail(e, secondHandFragment);
    }

    @Override public void onDetailDismissed() {
        Fragment detailFrg = getSupportFragmentManager().findFragmentByTag("postDetailFrg");
        // detailShown is reset only when the detail fragment is found and hidden; the list
        // fragment is shown in the same transaction.
        if (null != detailFrg) {
            getSupportFragmentManager().beginTransaction().hide(detailFrg).show(secondHandFragment).commit();
            detailShown = false;
        }
    }
}
