/*
 * Shows the detail screen for one anonymous post, identified by a feed id read from the launching
 * intent. onCreate sets the layout and checks the intent. It then builds three Pan view bundles,
 * each paired with a controller: a top bar, a hot-comment list and a comment input. Each bundle
 * gets the same feed id. createIntent packs the two extras that onCreate reads back.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.module.postdetail.InputCommentViewBundle;
import cn.sylenix.campus.ui.module.postdetail.PostDetailTopbarController;
import cn.sylenix.campus.ui.module.postdetail.PostDetailTopbarViewBundle;

public class AnonyPostDetailActivity extends PanActivity {

    AnonyCommentListViewBundle commentListBundle;
    InputCommentViewBundle inputCommentBundle;

    public static final String FEED_ID_EXTRA = "feedId";

    public static final String POSITION_EXTRA = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymous_post_detail);
        Intent data = getIntent();
        // Without a launching intent there is no feed id to show, so the screen closes before any
        // bundle is built.
        if (data == null) {
            finish();
            return;
        }

        String feedId = data.getStringExtra(FEED_ID_EXTRA);

        // A missing or empty feed id also closes the screen; every bundle below receives this id.
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is absent; the value is handed to the comment list as its
        // comment count.
        int position = data.getIntExtra(POSITION_EXTRA, 0);
        AnonyPostDetailTopbarViewBundle topbarViewBundle =
            Pan.with(this, AnonyPostDetailTopbarViewBundle.class)
                .controlledBy(PostDetailTopbarController.class)
                .build();
        topbarViewBundle.setFeedId(feedId);
        // Only the top bar is rendered here; the list and input bundles are just given their ids.
        topbarViewBundle.render();

        commentListBundle = Pan.with(this, AnonyHotCommentListViewBundle.class)
            .controlledBy(AnonyCommentListController.class)
            .build();
        commentListBundle.setFeedId(feedId);
        commentListBundle.setCommentCount(position);

        inputCommentBundle = Pan.with(this, InputCommentViewBundle.class)
            .controlledBy(AnonyInputCommentController.class)
            .build();
        inputCommentBundle.setPostId(feedId);

    }

    /**
     * Top bar variant that changes only the title, returning a fixed string to the shared top bar
     * base.
     */
    public static class AnonyPostDetailTopbarViewBundle extends PostDetailTopbarViewBundle {
        @Override
        protected String getTitle() {
            return "八卦详情";
        }
    }

    /**
     * Built from the application context; the extra keys match those read in onCreate, so the two
     * must change together.
     */
    public static Intent createIntent(String feedId, int position) {
        Intent intent = new Intent(App.getContext(), AnonyPostDetailActivity.class);
        intent.putExtra(FEED_ID_EXTRA, feedId);
        intent.putExtra(POSITION_EXTRA, position);
        return intent;
    }
}
