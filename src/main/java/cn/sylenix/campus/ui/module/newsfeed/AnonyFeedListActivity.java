/*
 * Hosts the anonymous feed list and lays a post detail fragment over it in the same container. The
 * list fragment is created once and found again by tag after recreation. While started, the
 * activity listens on the shared event bus, and a detail event shows or reloads the detail
 * fragment. Back first hides an open detail; otherwise it asks the list fragment to finish the
 * activity.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyPostDetailFragment;

import de.greenrobot.event.EventBus;

/**
 * 匿名版
 */
public class AnonyFeedListActivity extends PanFragmentActivity {

    protected AnonyFeedListFragment listFragment;

    /**
     * Tracks whether the detail fragment is visible. showPostDetail sets it, hidePostDetail clears
     * it and onBackPressed reads it.
     */
    boolean detailShown = false;
   public static Intent newIntent(){
       return new Intent(App.getInstance(),AnonyFeedListActivity.class);
   }

    EventBus eventBus = App.getApplicationComponent().getEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anony_feed_list);
        // After recreation the fragment manager already holds the list fragment, so it is looked
        // up by tag instead of adding a second copy.
        if (savedInstanceState != null) {
            listFragment = (AnonyFeedListFragment) getSupportFragmentManager().findFragmentByTag("anonyListFragmentTag");
        }
        if (listFragment == null) {
            listFragment = AnonyFeedListFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_wrapper, listFragment, "anonyListFragmentTag");
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the started period, so detail events posted while stopped are
        // not delivered here.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    /**
     * Opens the detail for the event's feed with comment scroll index 0.
     */
    public void onEventMainThread(CommonPostDetailEvent event){
        showPostDetail(event.getFeedId(), 0);
    }

    @Override
    public void onBackPressed() {
        if (listFragment == null) {
            super.onBackPressed();
        }

        if (detailShown) {
            hidePostDetail();
        } else {
            listFragment.finishActivity();
        }
    }

    private void showPostDetail(String feedId, final int scrollToCommentIndex) {

        synchronized (this) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            AnonyPostDetailFragment postDetailFragment = (AnonyPostDetailFragment) fragmentManager.findFragmentByTag("anonyFragmentTag");

            // The detail fragment is added once and afterwards only hidden. A later request shows
            // the same instance and reloads it with the new feed id and scroll index.
            if (postDetailFragment == null) {
                postDetailFragment = AnonyPostDetailFragment.newInstance(feedId, scrollToCommentIndex);
                fragmentManager.beginTransaction().add(R.id.content_wrapper, postDetailFragment, "anonyFragmentTag").commit();
            } else {
                fragmentManager.beginTransaction().show(postDetailFragment).commit();
                postDetailFragment.reloadFeed(feedId, scrollToCommentIndex);
            }
            detailShown = true;
        }
    }

    private void hidePostDetail() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null) {
            return;
        }

        // Hiding rather than removing keeps the fragment under its tag for reuse by
        // showPostDetail.
        if (fragmentManager.findFragmentByTag("anonyFragmentTag") != null) {
            fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("anonyFragmentTag")).commit();
        }
        detailShown = false;
    }
}
