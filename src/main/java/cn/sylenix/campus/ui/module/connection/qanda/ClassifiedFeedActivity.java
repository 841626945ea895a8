/*
 * Hosts the category feed screen and lays post details from CommonPostDetailActivity over it.
 * newIntent packs a category and a title, and onCreate checks them before attaching a
 * ClassifiedFeedFragment under the tag "classifiedFeedFrg". Post-detail events arrive on the main
 * thread and are shown against that fragment. A back press first closes an open detail, then lets
 * the fragment close its search box, and after that finishes the screen.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public class ClassifiedFeedActivity extends CommonPostDetailActivity {

    /**
     * Key-based token shared across classes; the list controller also accepts feed update events
     * that carry it.
     */
    public static final EventToken feedsEventToken = EventToken.forKey("ClassifiedFeeds");

    public static final String CATEGORY_EXTRA = "category";

    public static final String TITLE_EXTRA = "title";

    protected ClassifiedFeedFragment feedFragment;

    /**
     * The category must not be -1, because onCreate treats -1 as "no category" and finishes at
     * once. The controller acts on 1 (trade) and 2 (issue).
     */
    public static Intent newIntent(int category, String title) {
        Intent intent = new Intent(App.getInstance(), ClassifiedFeedActivity.class);
        intent.putExtra(CATEGORY_EXTRA, category);
        intent.putExtra(TITLE_EXTRA, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qanda);

        Intent intent = getIntent();
        if (intent == null) {
            Timber.e("没有 Intent");
            finish();
        } else {
            // A default of -1 lets a missing extra be told apart from a real category. A null
            // title becomes an empty string.
            int category = intent.getIntExtra(CATEGORY_EXTRA, -1);
            String title = StringUtil.nullToEmpty(intent.getStringExtra(TITLE_EXTRA));
            if (-1 == category) {
                Timber.e("没有指定 category");
                finish();
            } else {
                // When the activity is recreated, the fragment manager restores the fragment under
                // this tag, so it is reused instead of a second copy being added. A new fragment
                // is created only when none is found.
                feedFragment = (ClassifiedFeedFragment) getSupportFragmentManager().findFragmentByTag("classifiedFeedFrg");
                if (feedFragment == null) {
                    feedFragment = ClassifiedFeedFragment.newInstance(category, title);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.content_wrapper, feedFragment, "classifiedFeedFrg");
                    ft.commit();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // feedFragment stays null when onCreate finished early, so the default back handling runs.
        if (feedFragment == null) {
            super.onBackPressed();
            return;
        }

        if (detailShown) {
            onDetailDismissed();
        } else {
            feedFragment.handleBack();
        }
    }

    public void onEventMainThread(CommonPostDetailEvent event) {
        showDetail(event, feedFragment);
    }

    /**
     * Hides the detail and shows the feed in a single transaction. If either fragment is missing,
     * nothing changes and detailShown keeps its value.
     */
    @Override
    public void onDetailDismissed() {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        Fragment detailFragment = childFragmentManager.findFragmentByTag("postDetailFrg");
        if (null != detailFragment && feedFragment != null) {
            childFragmentManager.beginTransaction()
                    .hide(detailFragment)
                    .show(feedFragment)
                    .commit();
            detailShown = false;
        }
    }
}
