/*
 * Shows an anonymous post's comments with the hot comments placed ahead of the regular ones, each
 * group under its own header. CompoundList joins hotComments and the inherited comments into one
 * list, and the adapter uses it as its items. Row indices below hotComments.size() are hot
 * comments, and the rest are regular comments shifted by that size. autoRender reloads hotComments
 * from the comment model, and refreshData places the fixed headers according to whether that list
 * is empty.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

@Xml(value = R.layout.activity_anonymous_post_detail)
public class AnonyHotCommentListViewBundle extends AnonyCommentListViewBundle {

    LinearLayout headView;
    List<Comment> hotComments = new ArrayList<>();
    CompoundList compoundList = new CompoundList();

    @Override
    public ViewModel render() {
        return refreshViews();
    }

    @Override
    protected void onInit() {
        // Set before super.onInit() runs, so it is already there when createAdapter puts it into
        // the fixed-view array.
        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout
                .activity_anony_post_detail_hot_comment_head,vListView,false);
        super.onInit();
    }

    @NonNull
    @Override
    protected AnonyCommentListViewBundle.AnonyCommentAdapter createAdapter() {
        return new AnonyHotCommentAdapter(new View[]{headerPostView.getRootView(), commentHeadView.getRootView
                (), headView});
    }

    @Override
    public AnonyCommentListViewBundle refreshViews() {
        return super.refreshViews();
    }

    @Override
    public void autoRender() {
        super.autoRender();
        // The list is replaced rather than mutated; CompoundList reads the field on every call, so
        // it sees the new list. With no cached data the list falls back to empty, which keeps
        // later size() calls valid.
        CommentAction.CommentsAndLikes t = App.getApplicationComponent().getCommentModel().getCommentsAndLikes(getFeedId());
        if (t != null) {
            hotComments = t.hotComment;
        } else {
            hotComments = new ArrayList<>();
        }
    }

    protected class AnonyHotCommentAdapter extends AnonyCommentListViewBundle.AnonyCommentAdapter {

        public AnonyHotCommentAdapter(View[] fixedViews) {
            super(fixedViews);
        }

        @NonNull
        @Override
        public List<Comment> getItems() {
            return compoundList;
        }

        @Override
        protected void refreshData() {
            addFixedView(headerPostView.getRootView(), 0);
            // The position is computed lazily because it depends on hotComments when the view is
            // placed. With no hot comments it is 1, right after the post. With 3 hot comments it
            // is 2 + 3 = 5: after the post, the hot header and three hot rows.
            addFixedViewLazy(commentHeadView.getRootView(), new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    if (CollectionUtil.isNullOrEmpty(hotComments)) {
                        commentHeadView.setDividerVisible(false);
                        return 1;
                    } else {
                        commentHeadView.setDividerVisible(true);
                        return 2 + hotComments.size();
                    }
                }
            });
            if (!CollectionUtil.isNullOrEmpty(hotComments)) {
                addFixedView(headView, 1);
            } else {
                addFixedView(headView, -1);
            }
        }

        @Override
        protected View createView(int position, int viewType, View convertView, ViewGroup parent) {
            // viewType serves as the index into the combined list. The divider is dropped only on
            // the last hot comment (viewType == hotComments.size() - 1).
            return ((AnonyCommentItemViewBundle) Pan.with(getActivity(), AnonyCommentItemViewBundle.class).controlledBy(AnonyCommentItemController.class)
                    .inflate(parent, convertView, false)).setComment((Comment) getItem(position))
                    .setFloorIndex(getItemType(position, viewType)).setFeedId(getFeedId())
                    .setShowDivider(viewType != hotComments.size() - 1).renderAll().getRootView();
        }

        @Override
        protected int getItemType(int position, int viewType) {
            // A hot comment takes the index of the regular comment with the same id, so it shows
            // that comment's floor. A regular row subtracts the hot count: with 2 hot comments,
            // viewType 3 gives floor 1. With no match, or after a logged exception, the value so
            // far (initially viewType) is returned.
            int floorIndex = viewType;
            try {
                if (viewType < hotComments.size()) {
                    //当前是热门评论
                    Comment hotComment = getItems().get(viewType);
                    for (int i = 0; i < comments.size(); i++) {
                        Comment otherComment = comments.get(i);
                        if (TextUtils.equals(hotComment.getCommentId(), otherComment.getCommentId())) {
                            floorIndex = i;
                            break;
                        }
                    }
                } else {
                    floorIndex = viewType - hotComments.size();
                }
            } catch (Exception ex) {
                Timber.e(ex, ex.getMessage());
            }
            return floorIndex;
        }

    }

    /**
     * A view over both lists with nothing copied. With 2 hot comments, index 1 is
     * hotComments.get(1) and index 5 is comments.get(3). A comment in both lists counts twice in
     * size().
     */
    protected class CompoundList extends AbstractList<Comment> {

        @Override
        public Comment get(int i) {
            return getComment(i);
        }

        public Comment getComment(int i) {
            if (i < hotComments.size()) {
                return hotComments.get(i);
            } else {
                return comments.get(i - hotComments.size());
            }
        }

        @Override
        public int size() {
            return comments.size() + hotComments.size();
        }
    }
}
