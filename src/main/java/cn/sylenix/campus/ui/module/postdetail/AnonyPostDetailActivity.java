/*
 * Screen for one anonymous post: it reads the feed id and list position from its launch intent,
 * then builds a top bar, the comment list and the comment input, each tied to that feed id.
 * Without an intent, or with an empty feed id, it finishes without building anything.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;

/**
 * @description 匿名帖子详情页
 */
public class AnonyPostDetailActivity extends PanActivity {

    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_POSITION = "position";

    /**
     * 输入框
     */
    InputCommentViewBundle inputBundle;
    /**
     * 评论列表
     */
    AnonyCommentListViewBundle commentListBundle;

    /**
     * Packs the two extras that onCreate reads back.
     */
    public static Intent newIntent(String feedId, int position) {
        Intent i = new Intent(App.getContext(), AnonyPostDetailActivity.class);
        i.putExtra(EXTRA_FEED_ID, feedId);
        i.putExtra(EXTRA_POSITION, position);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymous_post_detail);
        final Intent i = this.getIntent();
        if (i == null) {
            finish();
        } else {
            String feedId = i.getStringExtra(EXTRA_FEED_ID);
            if (TextUtils.isEmpty(feedId)) {
                finish();
            } else {
                // A missing position defaults to 0.
                int position = i.getIntExtra(EXTRA_POSITION, 0);
                AnonyPostDetailTopbarViewBundle topbarBundle = Pan.with(this, AnonyPostDetailTopbarViewBundle.class)
                        .controlledBy(PostDetailTopbarController.class).build();
                topbarBundle.setFeedId(feedId);
                // The top bar is drawn once here and is only held in a local variable.
                topbarBundle.renderTopbar();
                commentListBundle = Pan.with(this, AnonyCommentListViewBundle.class)
                        .controlledBy(AnonyCommentListController.class).build();
                // The feed id is set before the position; both are stored and passed to the header
                // once it exists.
                commentListBundle.setFeedId(feedId);
                commentListBundle.setPosition(position);
                inputBundle =Pan.with(this, InputCommentViewBundle.class)
                        .controlledBy(AnonyInputCommentController.class).build();
                inputBundle.setFeedId(feedId);
            }
        }
    }

    public static class AnonyPostDetailTopbarViewBundle extends PostDetailTopbarViewBundle {
        /**
         * Reuses PostDetailTopbarViewBundle and changes only the title it returns.
         */
        @Override
        protected String getTitle() {
            return "八卦详情";
        }
    }
}
