/*
 * Hosts one post detail fragment chosen from the intent. A regular post gets a detail fragment
 * built from its feed id, comment id and reply target. An anonymous post gets one built from its
 * feed id and list position. onCreate reads and checks the extras and finishes when the feed id is
 * empty or the position is negative. onResume asks the hosted fragment to reload with the same
 * values each time the activity comes back to the foreground.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyPostDetailFragment;

public class PostDetailActivity extends PanFragmentActivity {
    public static final String EXTRA_IS_ANONY = "isAnony";
    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_COMMENT_ID = "commentId";
    public static final String EXTRA_REPLY_TO = "replyTo";


    protected String feedId;

    protected int position;

    protected boolean anony;

    protected String commentId;

    protected InputCommentViewBundle.ReplyTo replyTo;

    protected Fragment contentFragment;

    /**
     * The key literals match EXTRA_COMMENT_ID and EXTRA_REPLY_TO. The reply target is read back
     * with getParcelableExtra.
     */
    public static Intent createIntentWithComment(boolean isAnony, String queryId, int position, String commentId, InputCommentViewBundle.ReplyTo rt) {
        Intent intent = createIntent(isAnony, queryId, position);
        intent.putExtra("commentId", commentId);
        intent.putExtra("replyTo", rt);

        return intent;
    }

    public static Intent createIntent(boolean isAnony, String queryId, int position) {
        Intent intent = new Intent(App.getInstance(), PostDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, queryId);
        intent.putExtra(EXTRA_IS_ANONY, isAnony);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        feedId = intent.getStringExtra(EXTRA_FEED_ID);
        // With the -1 default, an intent without a position fails the check below. This closes the
        // activity even for regular posts, whose fragment never receives the position.
        position = intent.getIntExtra(EXTRA_POSITION, -1);
        anony = intent.getBooleanExtra(EXTRA_IS_ANONY, false);
        commentId = intent.getStringExtra("commentId");
        replyTo = intent.getParcelableExtra("replyTo");

        if (TextUtils.isEmpty(feedId)) {
            // 必须传入feedId, commentId可以为空
            finish();
            return;
        }

        if (position < 0) {
            finish();
            return;
        }

        FragmentManager fManager = getSupportFragmentManager();
        // After a configuration change the fragment manager has already restored the fragment. It
        // is reused here and kept in contentFragment for onResume, instead of a second fragment
        // being added over it.
        contentFragment = fManager.findFragmentById(R.id.fragment_wrapper);
        if (contentFragment != null) {
            return;
        }
        if (!anony) {
            contentFragment = PostDetailFragment.newInstance(feedId, commentId, replyTo);
        } else {
            contentFragment = AnonyPostDetailFragment.newInstance(feedId, position);
        }
        fManager.beginTransaction().add(R.id.fragment_wrapper, contentFragment).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cast follows the same anony flag that chose the fragment type in onCreate.
        if (anony) {
            ((AnonyPostDetailFragment) contentFragment).reloadFeed(feedId, position);
        } else {
            ((PostDetailFragment) contentFragment).refresh(feedId, commentId, replyTo);
        }
    }
}
