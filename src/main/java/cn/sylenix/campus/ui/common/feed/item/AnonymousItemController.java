/*
 * Controller for anonymous post items: on top of the shared like, share, name and resend handling,
 * it opens the post detail when the comment button, the image grid wrapper, a blank part of the
 * image grid or the item itself is tapped. Opening is skipped for fake feeds and for feeds without
 * an id, and it works by posting a CommonPostDetailEvent with the feed id.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;

public class AnonymousItemController extends AbstractFeedPostController<AnonymousItemViewBundle>
    implements EventBusFragmentController {

    @Override
    protected void initView() {
        // The base handlers are attached first; this method only adds the detail-opening ones.
        super.initView();

        // A tap on the grid that hits no item opens the detail as well.
        viewModel.imageGridView.setOnNoItemClickListener(new MultiRowsGridView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                Feed feed = viewModel.getFeed();
                if (feed != null && !feed.isFake()) {
                    openPostDetail();
                }
            }
        });
        ViewUtils.setOnClickAll(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Feed feed = viewModel.getFeed();
                                        if (feed != null && !feed.isFake()) {
                                            openPostDetail();
                                        }
                                    }
                                },
            viewModel.vCommentTv, viewModel.imageGridWrapper, viewModel.getRootView()
        );
    }

    protected void openPostDetail() {
        if (viewModel.getFeed() != null && viewModel.getFeed().getFeedId() != null ) {
            viewModel.getFeed().getFeedId();
            viewModel.getPosition();
            postEvent(new CommonPostDetailEvent(viewModel.getFeed().getFeedId()));
        }
    }
}
