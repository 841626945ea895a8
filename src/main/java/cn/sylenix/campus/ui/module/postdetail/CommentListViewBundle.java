/*
 * Drives the post detail list: the header bundle is row 0, and the other rows come from the
 * current strategy (comment, like or forward), each reading the lists held here. autoRender pulls
 * the feed and its comments, likes and forwards from the models, and refresh then redraws the
 * header, notifies the adapter and scrolls. onInit must run before setFeed, refresh or any tab
 * switch, because it creates the header bundle those calls use.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.text.TextUtils;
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
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;

import java.util.ArrayList;
import java.util.List;

@Xml(R.layout.fragment_post_detail)
class CommentListViewBundle extends ViewBundle implements AutoRenderedViewModel {
  public final static int VIEW_TYPE_0 = 0;
  public final static int VIEW_TYPE_1 = 1;
  public final static int VIEW_TYPE_2 = 2;
  public final static int VIEW_TYPE_3 = 3;
  public final static int VIEW_TYPE_4 = 4;

  @Bind(R.id.list_view)
  ListView vListView;
  Feed feed;
  HeaderPostViewBundle headerBundle;
  PostDetailAdapter adapter;
  AdapterStrategy commentStrategy;
  AdapterStrategy likeStrategy;
  AdapterStrategy forwardStrategy;
  /**
   * The current strategy; the adapter reads it on every call, so reassigning it and then calling
   * refresh swaps the list's rows.
   */
  AdapterStrategy strategy;

  List<Comment> comments;
  List<TinyUser> likes;
  List<TinyUser> forwards;
  CommentModel commentModel;
  FeedModel feedModel;
  private String feedId;

  private String targetCommentId;


  /**
   * Empty lists let getCount return 1, the header alone, before any data loads; the comment tab is
   * the default.
   */
  public CommentListViewBundle() {
    adapter = new PostDetailAdapter();
    commentStrategy = new CommentAdapterStrategy(this);
    likeStrategy = new LikeUserAdapterStrategy(this);
    forwardStrategy = new ForwardUserAdapterStrategy(this);
    strategy = commentStrategy;
    comments = new ArrayList<>();
    likes = new ArrayList<>();
    forwards = new ArrayList<>();
    commentModel = App.getApplicationComponent().getCommentModel();
    feedModel = App.getApplicationComponent().getFeedModel();
  }

  @Override
  public ViewModel render() {
    return refresh();
  }

  /**
   * Replaces the list without notifying the adapter, so refresh must be called afterwards.
   */
  public CommentListViewBundle setComments(List<Comment> comments) {
    this.comments = comments;
    return this;
  }

  public CommentListViewBundle setLikes(List<TinyUser> likes) {
    this.likes = likes;
    return this;
  }

  public CommentListViewBundle setFeed(Feed feed) {
    this.feed = feed;
    headerBundle.bindFeed3(this.feed);
    return this;
  }


  @Override
  protected void onInit() {
    super.onInit();
    vListView.setAdapter(adapter);

    PanSupportFragment panSupportFragment = getFragment();
    if (panSupportFragment != null) {
      // The header is inflated with the list view as parent but is not attached; the base strategy
      // returns it as row 0.
      headerBundle = (HeaderPostViewBundle) Pan.with(panSupportFragment, HeaderPostViewBundle.class)
          .controlledBy(HeaderPostController.class)
          .inflate(vListView, null, false);

    } else {
      headerBundle = (HeaderPostViewBundle) Pan.with(getActivity(), HeaderPostViewBundle.class)
          .controlledBy(HeaderPostController.class)
          .inflate(vListView, null, false);
    }

  }

  @Override
  public void onMetaBind() {
    super.onMetaBind();
  }

  public CommentListViewBundle refresh() {
    headerBundle.refreshView();
    adapter.notifyDataSetChanged();
    scrollToTargetComment();
    return this;
  }

  public void scrollToTargetComment() {
    // Searches only when a target is set and the comment tab is active; otherwise every refresh
    // scrolls to the top.
    if (!TextUtils.isEmpty(targetCommentId) && isCommentTab()) {
      for (int i = 0; i < adapter.getCount(); i++) {
        // The header row yields null, and the check below skips it.
        Comment comment = (Comment) adapter.getItem(i);
        if (comment != null && TextUtils.equals(comment.getCommentId(), targetCommentId)) {
          vListView.setSelectionFromTop(i, 0);
          // Clearing the target after the first match means later refreshes go to the top. For
          // comments [c1, c2] with target c2, the items are [null, c1, c2], so i is 2.
          targetCommentId = null;
        }
      }
    } else {
      vListView.setSelectionFromTop(0, 0);
    }

  }


  /**
   * Tab switches change only the strategy and the header; the caller must refresh to rebuild the
   * rows.
   */
  public CommentListViewBundle showCommentTab() {
    strategy = commentStrategy;
    headerBundle.updateInnerDivider();
    return this;
  }

  public CommentListViewBundle showLikeTab() {
    strategy = likeStrategy;
    headerBundle.selectLikeTab();
    return this;
  }

  public CommentListViewBundle showForwardTab() {
    strategy = forwardStrategy;
    headerBundle.selectForwardTab();
    return this;
  }

  public boolean isCommentTab() {
    return strategy == commentStrategy;
  }


  public CommentListViewBundle setTargetCommentId(String targetCommentId) {
    this.targetCommentId = targetCommentId;
    return this;
  }

  @Override
  public void autoRender() {
    // A feed missing from the model is replaced by an empty one, so feed.getFeedId() here and in
    // the controller never runs on null.
    feed = feedModel.findFeedById(feedId);
    if (feed == null) {
      feed = new Feed(new Post());
    }
    headerBundle.bindFeed3(feed);
    CommentAction.CommentsAndLikes commentsAndLikes = commentModel.getCommentsAndLikes(feed.getFeedId());
    // Without cached data, all three lists are emptied and only the header row remains. Nothing is
    // redrawn here, so refresh must follow.
    if (commentsAndLikes != null) {
      comments = commentsAndLikes.comments;
      likes = commentsAndLikes.likes;
      forwards = commentsAndLikes.forwards;
    } else {
      comments = new ArrayList<>();
      likes = new ArrayList<>();
      forwards = new ArrayList<>();
    }

  }

  public String getFeedId() {
    return feedId;
  }

  public CommentListViewBundle setFeedId(String feedId) {
    this.feedId = feedId;
    return this;
  }

  /**
   * Forwards each call to the current strategy; item ids are simply positions.
   */
  public class PostDetailAdapter extends BaseAdapter {

    @Override
    public int getViewTypeCount() {
      return 4;
    }

    @Override
    public int getCount() {
      return strategy.getCount();
    }

    @Override
    public Object getItem(int position) {
      return strategy.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemViewType(int position) {
      return strategy.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return strategy.getView(position, convertView, parent);
    }
  }


}
