/*
 * Handles taps and bus events on the notice list screen. Tapping a row opens the post that the
 * notice points to, and tapping the load-more footer asks for the next page of history notices.
 * Matching bus events re-pull data from the model and redraw the list. initView attaches listeners
 * to the bundle's vListView and loadMoreFooterView, so the bundle must have created both before it
 * runs.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.action.NoticeAction;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.module.postdetail.InputCommentViewBundle;
import cn.sylenix.campus.ui.module.postdetail.PostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.SecondHandPostDetailActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

import timber.log.Timber;

public class NoticeListController<T extends NoticeListViewBundle> extends GeneralController<T> implements AutoRenderedFragmentController, EventBusFragmentController {
    /**
     * All three collaborators come from the base class's appComponent when the controller is
     * constructed. noticeModel is only read here, for paging, and noticeAction issues the load
     * requests.
     */
    NoticeAction noticeAction = appComponent.getNoticeAction();
    NoticeModel noticeModel = appComponent.getNoticeModel();
    FeedModel feedModel = appComponent.getFeedModel();

    @Override
    protected void initView() {
        viewModel.vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition resolves the row through the list's adapter. The same position
                // is passed on to the detail screen.
                showNoticeDetail((NoticeEntity) viewModel.vListView.getItemAtPosition(position), position);
            }
        });
        ViewUtils.setOnClick(viewModel.loadMoreFooterView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging uses a cursor: the id of the last entry in the history list. For example,
                // if history holds notices a, b and c, the request asks for notices after c. With
                // empty or null history the cursor stays null.
                List<NoticeEntity> notices = noticeModel.getHistoryNotices();
                String lastNoticeId = null;
                if (!CollectionUtil.isNullOrEmpty(notices)) {
                    lastNoticeId = notices.get(notices.size() - 1).getNoticeId();
                }
                noticeAction.loadHistory(lastNoticeId);
            }
        });
    }

    /**
     * The event bus calls this on the main thread for every BaseEvent, and only the two tokens
     * below trigger a redraw. autoRender re-reads the model's notices and has-more flag, and
     * render rebuilds the footers and notifies the adapter. An event that matched both tokens
     * would render twice.
     */
    public void onEventMainThread(BaseEvent e) {

        if (e.matchesToken(NoticeAction.HMET_TOKEN)) {
            viewModel.autoRender();
            viewModel.render();
        }

        if (e.matchesToken(NoticeModel.EVENT_NOTICE_CHANGED)) {
            viewModel.autoRender();
            viewModel.render();
        }

    }

    /**
     * Takes the feed from whichever sub-notice the type selects, plus the comment for type 0, and
     * then starts the matching detail screen. Types other than 0, 1 and 3 return without doing
     * anything. An exception anywhere, such as a sub-notice getter returning null, is logged and
     * not rethrown.
     */
    private void showNoticeDetail(NoticeEntity theEntity, int position) {
        try {
            Comment comment = null;

            Feed feed = null;
            switch (theEntity.getType()) {
                case 0:
                    feed = theEntity.getCommentNotice().getOriginalFeed();
                    comment = theEntity.getCommentNotice().getComment();
                    break;
                case 1:
                    feed = theEntity.getLikeNotice().getOriginalFeed();
                    break;
                case 3:
                    feed = theEntity.getForwardNotice().getOriginalFeed();
                    break;
                default:
                    return;
            }
            feedModel.addFeed(feed);
            if (feed != null) {
                // When the notice has no comment, as with types 1 and 3, the detail screen gets an
                // empty ReplyTo and an empty comment id.
                InputCommentViewBundle.ReplyTo replyTo = new InputCommentViewBundle.ReplyTo();
                String commentId = "";
                if (comment != null) {
                    replyTo = InputCommentViewBundle.ReplyTo.fromComment(comment);
                    commentId = comment.getCommentId();
                }
                // category 1 is a second-hand listing
                if (feed.getCategory() == 1) {

                    viewModel.startActivity(SecondHandPostDetailActivity.newReplyIntent(feed.getFeedId(), commentId, replyTo));
                } else {
                    // Only this branch passes the notice's anonymity flag and the list position
                    // along with the feed id.
                    viewModel.startActivity(PostDetailActivity.createIntentWithComment(theEntity.isAnonymous(), feed.getFeedId(), position, commentId, replyTo));
                }
            }
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }
}
