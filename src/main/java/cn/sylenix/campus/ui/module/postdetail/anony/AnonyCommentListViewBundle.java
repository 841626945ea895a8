/*
 * Holds the state and views of the anonymous comment list for one feed: the feed, its comments, a
 * comment count, a header post view and a comment-head view shown above the comments in one
 * ListView. onInit creates the two header views and installs an adapter. The adapter keeps those
 * views as its first two fixed rows and draws each Comment through an AnonyCommentItemViewBundle.
 * autoRender copies the latest feed and comments from the application models into this object.
 * refreshViews redraws the headers and notifies the adapter; render only calls refreshViews.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.module.postdetail.anony.head.AnonyCommentHeadViewBundle;
import cn.sylenix.campus.ui.widget.AdditionalListAdapter;
import cn.sylenix.campus.util.FailFast;

import java.util.ArrayList;
import java.util.List;

public class AnonyCommentListViewBundle extends ViewBundle implements AutoRenderedViewModel{
    protected Feed feed;
    protected String feedId;
    /**
     * Starts empty. autoRender replaces it, without merging, whenever the comment model has a list
     * for the feed; the adapter reads this field directly.
     */
    protected List<Comment> comments = new ArrayList<>();
    /**
     * Also passed to headerPostView.setPosition, both when it is set and during onInit.
     */
    protected int commentCount;

    AnonyHeaderPostViewBundle headerPostView;
    AnonyCommentHeadViewBundle commentHeadView;
    @Bind(R.id.list_view)
    ListView vListView;
    private AnonyCommentAdapter adapter;

    private FeedModel feedModel = App.getApplicationComponent().getFeedModel();
    private CommentModel commentModel = App.getApplicationComponent().getCommentModel();

    @Override
    public ViewModel render() {
        return refreshViews();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        if(headerPostView!=null){
            headerPostView.setPosition(commentCount);
        }
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
        // The feed is looked up at once. Before onInit the header view does not exist yet, and
        // onInit binds the feed itself.
        feed = feedModel.findFeedById(this.feedId);
        if(headerPostView!=null){
            headerPostView.bindFeed(feed);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Both header views must exist before createAdapter runs, because it reads their root
        // views.
        headerPostView = (AnonyHeaderPostViewBundle) Pan.with(mActivity,AnonyHeaderPostViewBundle.class)
                .controlledBy(AnonyHeaderPostController.class)
                .inflate(vListView,null,false);
        headerPostView.setPosition(commentCount);
        headerPostView.bindFeed(feedModel.findFeedById(getFeedId()));
        commentHeadView = (AnonyCommentHeadViewBundle) Pan.with(getActivity(), AnonyCommentHeadViewBundle.class)
                .inflate(vListView, null, false);
        commentHeadView.setFeed(feedModel.findFeedById(getFeedId()));
        adapter = createAdapter();
        vListView.setAdapter(adapter);
    }

    @Override
    public void autoRender() {
        feed = feedModel.findFeedById(getFeedId());
        // After FailFast reports a missing feed, an empty Feed wrapping a new Post takes its
        // place, so both header views still receive a non-null feed.
        if (feed == null) {
            FailFast.fail("feed 中心库中找不到 feedId: " + feedId);
            feed = new Feed(new Post());
        }
        CommentAction.CommentsAndLikes commentsAndLikes = commentModel.getCommentsAndLikes(getFeedId());
        // When the model has no entry or no list for the feed, the previous comments stay in
        // place.
        if(commentsAndLikes != null && commentsAndLikes.comments != null) {
            comments = commentsAndLikes.comments;
        }
        commentHeadView.setFeed(feed);
        headerPostView.bindFeed(feed);
    }


    public AnonyCommentListViewBundle refreshViews() {
        // Called to re-render the header post; the returned view is ignored.
        headerPostView.getOrCreateContentDelegate();
        commentHeadView.refresh();
        adapter.notifyDataSetChanged();
        return this;
    }

    @NonNull
    protected AnonyCommentAdapter createAdapter() {
        // The header post comes first and the comment head second, matching indices 0 and 1 in
        // refreshData.
        return new AnonyCommentAdapter(new View[]{headerPostView.getRootView(),commentHeadView.getRootView()});
    }

    public void scrollToTop() {
        vListView.setSelectionFromTop(0, 0);
    }

    protected class AnonyCommentAdapter extends AdditionalListAdapter<Comment> {

        public AnonyCommentAdapter(View[] fixedViews) {
            super(fixedViews);
        }

        @Override
        public List<Comment> getItems() {
            // Returns the field itself, so a list that autoRender replaced is picked up at the
            // next notifyDataSetChanged.
            return comments;
        }

        @Override
        protected void refreshData() {
            addFixedView(headerPostView.getRootView(), 0);
            addFixedView(commentHeadView.getRootView(), 1);
        }

        @Override
        protected View createView(int position, int type, View v, ViewGroup parent) {
            // The reused view v is passed to inflate, and every setter runs again before
            // renderAll, so no value from an earlier comment is left behind.
            AnonyCommentItemViewBundle itemViewBundle = (AnonyCommentItemViewBundle) Pan.with(getActivity(), AnonyCommentItemViewBundle.class)
                    .controlledBy(AnonyCommentItemController.class)
                    .inflate(parent, v, false);

            return itemViewBundle
                    .setComment((Comment) getItem(position))
                    .setFloorIndex(getItemType(position, type))
                    .setFeedId(getFeedId())
                    .setShowDivider(type < getDataCount())
                    .renderAll()
                    .getRootView();
        }

        protected int getItemType(int position, int type) {
            return type;
        }
    }

}
