/*
 * Hosts a single PostDetailFragment for one feed, built from intent extras: newIntent carries the
 * feed id, and newReplyIntent adds a comment id and a reply target. onCreate reads those extras
 * into fields and finishes at once when the intent or the feed id is missing. Otherwise it reuses
 * the fragment already in the container or adds a new one. Each onResume then passes the same
 * three values to the fragment's refresh.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.PanFragmentActivity;

public class SecondHandPostDetailActivity extends PanFragmentActivity {
    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_COMMENT_ID = "commentId";
    public static final String EXTRA_REPLY_TO = "replyTo";
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the fragment gets
        // the ids this activity was started with.
        postDetailFragment.refresh(feedId,commentId,replyTo);
    }

    public static Intent newReplyIntent(String feedId, String commentId,
                                             InputCommentViewBundle.ReplyTo replyTo) {
        // Reply intents are built on newIntent, so the feed id that onCreate requires is set the
        // same way for both kinds of intent.
        Intent intent = newIntent(feedId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_REPLY_TO, replyTo);
        return intent;
    }

    public static Intent newIntent(String feedId) {
        Intent i = new Intent(App.getInstance(), SecondHandPostDetailActivity.class);
        i.putExtra(EXTRA_FEED_ID, feedId);
        return i;
    }


    protected String feedId;
    protected String commentId;
    protected InputCommentViewBundle.ReplyTo replyTo;

    protected PostDetailFragment postDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        Intent i = getIntent();
        if (i == null) {
            finish();
            return;
        }

        feedId = i.getStringExtra(EXTRA_FEED_ID);
        commentId = i.getStringExtra(EXTRA_COMMENT_ID);
        replyTo = i.getParcelableExtra(EXTRA_REPLY_TO);
        // An absent or empty feed id closes the screen before any fragment is created, because
        // there is nothing to load.
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added a second time.
        postDetailFragment = (PostDetailFragment) fm.findFragmentById(R.id.fragment_wrapper);
        if (postDetailFragment != null) {
            return;
        }
        postDetailFragment = PostDetailFragment.newInstance(feedId, commentId, replyTo);
        fm.beginTransaction()
                .add(R.id.fragment_wrapper, postDetailFragment)
                .commit();
    }

}
