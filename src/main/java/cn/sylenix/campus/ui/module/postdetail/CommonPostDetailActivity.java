/*
 * Base activity that overlays a post detail fragment on another fragment. showDetail hides the
 * given fragment, then either adds a new normal or anonymous detail fragment into content_wrapper
 * or shows the existing one found by tag and reloads it. The activity is on the event bus only
 * between onStart and onStop, and subclasses decide what happens when the detail is dismissed.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyPostDetailFragment;

import de.greenrobot.event.EventBus;

public abstract class CommonPostDetailActivity extends PanFragmentActivity {

  protected PostDetailFragment postDetailFragment;//普通详情
  protected AnonyPostDetailFragment anonyDetailFragment;//匿名详情
  protected boolean detailShown = false;
  EventBus eventBus;

  public CommonPostDetailActivity() {
    eventBus = App.getApplicationComponent().getEventBus();
  }

  /**
   * onStart and onStop gate their bus calls on the same isRegistered(this) test, in opposite senses.
   */
  @Override
  protected void onStart() {
    super.onStart();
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


  protected void showDetail(CommonPostDetailEvent event, Fragment hideFragment) {
    // A null fragment to hide makes the whole call a no-op and leaves detailShown unchanged.
    if (hideFragment != null) {
      String feedId = event.getFeedId();
      String commentId = event.getCommentId();
      InputCommentViewBundle.ReplyTo replyToId = event.getReplyTo();
      detailShown = true;
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fm.beginTransaction();
      if (event.isPostDetail()) {
        // Looking up by tag reuses a fragment the manager already holds, instead of adding a
        // second one.
        postDetailFragment = (PostDetailFragment) fm.findFragmentByTag("postDetailFrg");
        if (postDetailFragment == null) {
          postDetailFragment = PostDetailFragment.newInstance(feedId, commentId, replyToId);
          fragmentTransaction
              .hide(hideFragment)
              .add(R.id.content_wrapper, postDetailFragment, "postDetailFrg")
              .commit();
        } else {
          fragmentTransaction.hide(hideFragment).show(postDetailFragment).commit();
          // The commit is scheduled, while refresh runs at once on the existing fragment with the
          // new feed, comment and reply target.
          postDetailFragment.refresh(feedId, commentId, replyToId);
        }
      } else {
        anonyDetailFragment = (AnonyPostDetailFragment) fm.findFragmentByTag("anonyFragmentTag");
        if (anonyDetailFragment == null) {
          // The anonymous detail gets only the feed id and position 0; the comment id and reply
          // target are not passed.
          anonyDetailFragment = AnonyPostDetailFragment.newInstance(feedId, 0);
          fragmentTransaction
              .hide(hideFragment)
              .add(R.id.content_wrapper, anonyDetailFragment, "anonyFragmentTag")
              .commit();
        } else {
          fragmentTransaction.hide(hideFragment).show(anonyDetailFragment).commit();
          anonyDetailFragment.reloadFeed(feedId, 0);
        }
      }
    }
  }


  public abstract void onDetailDismissed();
}
