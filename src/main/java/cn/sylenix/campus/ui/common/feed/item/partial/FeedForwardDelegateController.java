/*
 * Handles taps on a forwarded feed item: tapping the original-post wrapper opens a detail screen
 * for the forwarded original feed. openOriginalPost chooses the target activity from the
 * original's anonymity flag and category, then starts it through the view model.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.module.postdetail.PostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.SecondHandPostDetailActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class FeedForwardDelegateController<T extends FeedForwardDelegate>
        extends FeedContentController<T> {

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.setOnClick(viewModel.vOriginalWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getFeed() != null) {
                    openOriginalPost();
                }
            }
        });
    }

    protected void bindClickListeners() {
        openOriginalPost();
    }

    protected void openOriginalPost() {
        try {
            Feed feed = null;
            if (viewModel.getFeed() != null) {
                feed = viewModel.getFeed().getOriginalFeed();
            }
            // No screen opens when the original is missing or deleted, or when its feed id is null
            // or empty.
            if (feed == null || feed.isDelete()) {
                return;
            }
            String id = feed.getFeedId();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            Intent intent;
            // Anonymous originals go to PostDetailActivity with true. Otherwise category 1 goes to
            // SecondHandPostDetailActivity, and every other category goes to PostDetailActivity
            // with false.
            if (feed.isAnonymous()) {
                intent = PostDetailActivity.createIntent(true, id, 0);
            } else {
                if (feed.getCategory() == 1){
                    intent = SecondHandPostDetailActivity.newIntent(id);
                } else if (feed.getCategory() == 2){
                    intent = PostDetailActivity.createIntent(false, id, 0);
                }else {
                    intent = PostDetailActivity.createIntent(false, id, 0);
                }

            }
            viewModel.startActivity(intent);

        } catch (Exception e) {
            // Any exception thrown while building or starting the intent is logged and not
            // rethrown, so it does not propagate out of the click handler.
            Timber.wtf(e, e.getMessage());
        }
    }
}
