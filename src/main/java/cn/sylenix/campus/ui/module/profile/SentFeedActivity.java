/*
 * Hosts one user's sent feed list and lets a post detail open on top of it. onCreate needs the
 * user id extra and adds the feed fragment under a tag. If a fragment was already restored under
 * that tag, it is reused instead of adding a second copy. Detail events from the event bus go to
 * the inherited showDetail together with the feed fragment. A back press or a dismissal hides
 * whichever detail fragment exists and shows the feed again.
 */
package cn.sylenix.campus.ui.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;

public class SentFeedActivity extends CommonPostDetailActivity {

    public static final String EXTRA_USER_ID = "userId";

    public static Intent createIntent(String userId) {
        Intent intent = new Intent(App.getInstance(), SentFeedActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    private SentFeedFragment feedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_feeds);

        Intent intent = getIntent();
        // With no intent or no id the activity closes and feedFragment stays null; the layout has
        // already been set by this point.
        if (intent == null) {
            finish();
        } else {
            String id = intent.getStringExtra(EXTRA_USER_ID);
            if (id == null) {
                finish();
            } else {
                feedFragment = (SentFeedFragment) getSupportFragmentManager().findFragmentByTag("sentFeedFrg");
                if (feedFragment == null) {
                    feedFragment = SentFeedFragment.newInstance(id);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.content_wrapper, feedFragment, "sentFeedFrg");
                    ft.commit();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a detail is shown, back returns to the feed instead of leaving the activity.
        if (detailShown) {
            onDetailDismissed();
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(CommonPostDetailEvent event) {
        showDetail(event, feedFragment);
    }

    @Override
    public void onDetailDismissed() {
        Fragment postDetailFrg = getSupportFragmentManager().findFragmentByTag("postDetailFrg");
        Fragment anonyFg = getSupportFragmentManager().findFragmentByTag("anonyFragmentTag");
        // The post detail fragment is checked before the anonymous one. If neither tag is found,
        // nothing is changed and detailShown keeps its value.
        if (postDetailFrg != null) {
            getSupportFragmentManager().beginTransaction().hide(postDetailFrg).show(feedFragment).commit();
            detailShown = false;
        } else if (anonyFg != null) {
            getSupportFragmentManager().beginTransaction().hide(anonyFg).show(feedFragment).commit();
            detailShown = false;
        }
    }

}
