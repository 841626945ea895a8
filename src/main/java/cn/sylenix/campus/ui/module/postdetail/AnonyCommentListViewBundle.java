/*
 * Backs the anonymous post detail list: position 0 is a header showing the post, and each later
 * row is one comment. loadData pulls the feed and the comment list from the feed and comment
 * models, and refreshView redraws the header and notifies the adapter. The header bundle is
 * created in onViewCreated, so a feed id and position set earlier are kept in fields and copied
 * into it there; setters called afterwards forward straight to it.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @description 匿名评论详情页
 */
public class AnonyCommentListViewBundle extends ViewBundle implements AutoRenderedViewModel {

    /**
     * View type ids returned by the adapter; getViewTypeCount reports 2 to match.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    @Bind(R.id.list_view)
    ListView vListView;

    /**
     * 帖子id
     */
    protected String feedId;

    /**
     * 顶部帖子相关信息
     */
    AnonyHeaderPostViewBundle headerBundle;

    /**
     * 当前Post对应的Feed
     */
    protected Feed feed;

    /**
     * List position passed in by the activity; it is only forwarded to the header bundle.
     */
    protected int position;
    /**
     * 评论列表
     */
    protected List<Comment> comments = new ArrayList<>();

    private FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    private CommentModel commentModel = App.getApplicationComponent().getCommentModel();

    private AnonyPostDetailAdapter adapter = new AnonyPostDetailAdapter();

    @Override
    public ViewModel render() {
        return refreshView();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // The header may not exist yet; onViewCreated copies the stored position into it later.
        if (headerBundle != null) {
            headerBundle.setPosition(position);
        }
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
        feed = feedModel.getFeed(getFeedId());
        if (headerBundle != null) {
            headerBundle.setFeed(feedModel.getFeed(getFeedId()));
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        vListView.setAdapter(adapter);
        // Inflated against the list view without attaching it, because the adapter hands its root
        // view back as row 0.
        headerBundle = Pan.with(getActivity(), AnonyHeaderPostViewBundle.class)
                .controlledBy(AnonyHeaderPostController.class)
                .inflate(vListView, null, false);
        headerBundle.setPosition(position);
        headerBundle.setFeed(feedModel.getFeed(getFeedId()));
    }

    @Override
    public void loadData() {
        feed = feedModel.getFeed(getFeedId());
        // A missing feed is replaced with an empty one so later reads such as feed.getFeedId() do
        // not fail on null.
        if (feed == null) {
            //防止出现空指针
            feed = new Feed(new Post());
        }
        CommentAction.CommentsAndLikes likes = commentModel.getCommentsAndLikes(getFeedId());
        // When the model has no list, the previous comments are kept rather than cleared.
        if (likes != null && likes.comments != null) {
            comments = likes.comments;
        }

    }

    public AnonyCommentListViewBundle refreshView() {
        // Needs headerBundle, so it can only run after onViewCreated.
        headerBundle.bindPost();
        adapter.notifyDataSetChanged();
        return this;
    }

    public class AnonyPostDetailAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getCount() {
            // One extra row for the header: 3 comments give a count of 4.
            return comments.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return getCommentAt(position);
        }

        public Comment getCommentAt(int i) {
            // Shifts by one for the header; position 0 has no comment and yields null.
            return i == 0 ? null : comments.get(i - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    // Row 0 always returns the single header root view and ignores convertView.
                    view = headerBundle.getRootView();
                    break;
                case TYPE_ITEM:
                    AnonyCommentItemViewBundle commentItemViewBundle = Pan.with(getActivity(), AnonyCommentItemViewBundle.class)
                            .controlledBy(AnonyCommentItemController.class)
                            .inflate(parent, convertView, false);
                    // Floor is position minus 1, so the first comment is floor 0; the divider is
                    // shown on every comment except the last, e.g. with 3 comments position 3 is
                    // not below 3 and gets none.
                    commentItemViewBundle.setComment(getCommentAt(position))
                            .setFloor(position - 1)
                            .setFeedId(getFeedId())
                            .setShowDivider(position < getCount() - 1)
                            .refresh();
                    view = commentItemViewBundle.getRootView();
                    break;
            }
            return view;
        }
    }

}
