/*
 * Shows the model's notices in a ListView that carries two footers: an empty-state view and a
 * load-history row. autoRender swaps in the model's current list and has-more flag, and it starts
 * a history load when the list is empty. render then re-adds whichever footers apply and notifies
 * the adapter. The adapter reads the notices field directly, so new data appears only after
 * render. onInit must run before render, because render uses the adapter, both footers and
 * loadHistoriesBundle.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.CommentNotice;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.LikeNotice;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.common.EmptyListViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Xml(value = (R.layout.fragment_notice))
public class NoticeListViewBundle extends ViewBundle implements AutoRenderedViewModel {
    @Bind(R.id.list_view)
    public ListView vListView;
    protected NoticeListAdapter adapter;
    protected LoadHistoriesViewBundle loadHistoriesBundle;
    protected NoticeModel noticeModel = App.getApplicationComponent().getNoticeModel();
    /**
     * Starts empty and is replaced, not edited, by autoRender. The adapter reads this field on
     * every call.
     */
    protected List<NoticeEntity> notices = new ArrayList<>();

    public List<NoticeEntity> getNotices() {
        return notices;
    }

    public View emptyFooterView;
    public View loadMoreFooterView;
    /**
     * Starts true, so a render that runs before autoRender has read the model still shows the
     * load-more row.
     */
    private boolean hasMore = true;

    @Override
    protected void onInit() {
        super.onInit();
        // The empty footer is added first. When both footers are present, the empty view sits
        // above the load-more row.
        addEmptyFooter();
        loadHistoriesBundle = ((LoadHistoriesViewBundle) Pan.with(getFragment(), LoadHistoriesViewBundle.class)
                .inflate(vListView, null, false)).updateVisibility();
        loadMoreFooterView = loadHistoriesBundle.getRootView();
        vListView.addFooterView(loadMoreFooterView);
        // Both footers are added before setAdapter, so the list is already set up with them when
        // the adapter is attached.
        initAdapter();
    }


    protected void initAdapter() {
        adapter = new NoticeListAdapter();
        vListView.setAdapter(adapter);
    }

    protected void addEmptyFooter() {
        emptyFooterView = ((EmptyListViewBundle) Pan
                .with(getFragment(), EmptyListViewBundle.class)
                .inflate(vListView, null, false))
                .setIconRes(R.drawable.empty_list_fragment_notice)
                .setEmptyText("暂时木有新通知！・ω・")
                .render()
                .getRootView();
        vListView.addFooterView(emptyFooterView);
    }

    @Override
    public ViewModel render() {

        // Both footers are removed first, so each render leaves at most one of each, always with
        // the empty view before the load-more row.
        vListView.removeFooterView(emptyFooterView);
        vListView.removeFooterView(loadMoreFooterView);

        // For example, with no notices and hasMore true, the list shows the empty view plus the
        // load-more footer. setHidden(true) is called before updateVisibility, so the later call
        // sees the current empty state.
        if (isEmpty()) {
            vListView.addFooterView(emptyFooterView);
            loadHistoriesBundle.setHidden(true);
        } else {
            loadHistoriesBundle.setHidden(false);
        }

        if (getHasMore()) {
            vListView.addFooterView(loadMoreFooterView);
            loadHistoriesBundle.updateVisibility();
        }

        adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Goes by the adapter's count, which is the size of notices, so footers never count.
     */
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean isMore) {
        this.hasMore = isMore;
    }


    @Override
    public void autoRender() {
        // When the model has no notices, loadNextPage requests history right away, before hasMore
        // is read.
        notices = noticeModel.getAllNotices();

        if (notices.size() <= 0) {
            loadNextPage();
        }

        // hasMore is read after loadNextPage, which can change the model's history flag when no
        // history exists.
        setHasMore(noticeModel.hasMoreHistory());
    }

    @Deprecated
    private NoticeEntity buildSampleLikeEntity(String feedId) {
        NoticeEntity theEntity = new NoticeEntity();
        theEntity.setType(1);
        LikeNotice likeEntity = new LikeNotice();
        likeEntity.setUser(new TinyUser("" + System.currentTimeMillis(), "" + System.currentTimeMillis(), "http://pic.example/sample.tmp"));
        theEntity.setLikeNotice(likeEntity);
        Feed post = new Feed();
        post.setFeedId(feedId);
        Post p = new Post();
        ArrayList<String> urls = new ArrayList<String>() {{
            add("http://pic.example/sample.tmp");
        }};
        p.setContent(App.getApplicationComponent().getGson().toJson(new Post.PostContent("测试内容测试内容测试内容测试内容测试内容", urls, null)));
        post.setPost(p);
        likeEntity.setOriginalFeed(post);
        return theEntity;
    }

    @Deprecated
    private NoticeEntity buildSampleCommentEntity(String feedId) {
        NoticeEntity theEntity = new NoticeEntity();
        theEntity.setType(0);
        CommentNotice comEntity = new CommentNotice();
        Comment c = new Comment();
        c.setContent(App.getApplicationComponent().getGson().toJson(new Post.PostContent("这是一条神奇的评论，他很长，同时，也不短，然而并不啰嗦，总之，是用来测试的，最后，祝你快乐")));
        c.setUser(new TinyUser("" + System.currentTimeMillis(), "" + System.currentTimeMillis(), "http://pic.example/sample.tmp"));
        comEntity.setComment(c);
        Feed post = new Feed();
        post.setFeedId(feedId);
        Post p = new Post();
        p.setContent(App.getApplicationComponent().getGson().toJson(new Post.PostContent("测试内容测试内容测试内容测试内容测试内容", null, null)));
        post.setPost(p);
        comEntity.setOriginalFeed(post);
        theEntity.setCommentNotice(comEntity);
        return theEntity;
    }

    /**
     * Rows are drawn by NoticeItemViewBundle. Item ids equal positions, so ids don't follow a
     * notice when the list is replaced.
     */
    public class NoticeListAdapter extends BaseAdapter {

        protected NoticeListAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        public NoticeEntity getEntity(int i) {
            return notices.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The recycled view is passed to inflate so it can be reused. The entity and position
            // are set before bind runs.
            return ((NoticeItemViewBundle) Pan.with(getFragment(), NoticeItemViewBundle.class)
                    .inflate(parent, view, false))
                    .setEntity(getEntity(position))
                    .setPosition(position)
                    .bind()
                    .getRootView();
        }
    }

    /**
     * requests the history notices after the last known one
     */
    private void loadNextPage() {
        // With no history, this also sets the model's history flag to false and requests with a
        // null cursor.
        String lastNoticeId = null;
        List<NoticeEntity> currentNotices = noticeModel.getHistoryNotices();
        if (!CollectionUtil.isNullOrEmpty(currentNotices)) {
            lastNoticeId = currentNotices.get(currentNotices.size() - 1).getNoticeId();
        } else {
            noticeModel.setHistoryHasMore(false);
        }
        App.getApplicationComponent().getNoticeAction().loadHistory(lastNoticeId);
    }
}
