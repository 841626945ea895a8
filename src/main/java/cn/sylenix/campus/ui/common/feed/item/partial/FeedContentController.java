/*
 * Wires up click handling for a feed item's text. The delegate's text painter gets a URL listener
 * that opens links in a browser and a plain text listener that opens the post. initView installs
 * both listeners through bindListeners. Plain clicks go through openFeedDetail, which logs a stat
 * and then picks an event or an activity based on the hosting activity type and the delegate's
 * parent bundle.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.view.View;

import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListActivity;
import cn.sylenix.campus.ui.module.newsfeed.RealNameFeedListFragment;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.module.postdetail.HeaderPostViewBundle;
import cn.sylenix.campus.ui.module.postdetail.PostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.SecondHandPostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyHeaderPostViewBundle;
import cn.sylenix.campus.ui.module.profile.SentFeedActivity;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

/**
 * T is bound to FeedContentDelegate so that viewModel exposes the text painter, feed and parent
 * bundle used below.
 */
public abstract class FeedContentController<T extends FeedContentDelegate> extends GeneralController<T> {

    @Override
    @CallSuper
    protected void initView() {
        // Subclasses that override initView must call super, or no text clicks are handled.
        bindListeners();
    }

    protected void bindListeners() {
        bindUrlClickListener();
        bindPlainClickListener();
    }

    protected void bindPlainClickListener() {
        viewModel.getTextPainter().setPlainClickListener(
                new OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View v, TouchableSpan span) {
                        //假帖和头部帖子不能点击
                        if (viewModel.getFeed().isFake() || viewModel.getParentBundle() instanceof HeaderPostViewBundle || viewModel.getParentBundle() instanceof AnonyHeaderPostViewBundle) {
                            return;
                        } else {
                            openFeedDetail();
                        }
                    }
                }
        );
    }

    protected void bindUrlClickListener() {
        viewModel.getTextPainter().setUrlClickListener(
                new OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View v, TouchableSpan span) {
                        String url = span.getTag();
                        if (url != null) {
                            if(!url.startsWith("http://")){
                                if (!url.startsWith("https://")) {
                                    url = "http://" + url;
                                }
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getActivity().startActivity(i);
                        }
                    }
                }
        );
    }

    /**
     * SecondHand, Classified and Anony list hosts post a CommonPostDetailEvent flagged with
     * whether the feed is non-anonymous. SentFeedActivity posts the same event unless the parent
     * bundle is a FeedContentDelegate, in which case it opens PostDetailActivity. CampusActivity
     * with such a parent opens SecondHandPostDetailActivity for category 1 and PostDetailActivity
     * otherwise; without such a parent it posts a CampusActivityRouterEvent. Any other host starts
     * CampusActivity with a reply intent.
     */
    protected void openFeedDetail() {
        recordFeedClick();
        String feedId = viewModel.getFeed().getFeedId();
        if (viewModel.getActivity() instanceof SecondHandActivity
                || viewModel.getActivity() instanceof ClassifiedFeedActivity
                || viewModel.getActivity() instanceof AnonyFeedListActivity) {
            postEvent(new CommonPostDetailEvent(!viewModel.getFeed().isAnonymous(), feedId));
        } else if (viewModel.getActivity() instanceof SentFeedActivity) {
            if (viewModel.getParentBundle() == null || !(viewModel.getParentBundle() instanceof FeedContentDelegate)) {
                postEvent(new CommonPostDetailEvent(!viewModel.getFeed().isAnonymous(), feedId));
            } else {
                getActivity().startActivity(PostDetailActivity.createIntentWithComment(viewModel.getFeed().isAnonymous(), feedId, 0, null, null));
            }
        } else if (viewModel.getActivity() instanceof CampusActivity) {
            if (viewModel.getParentBundle() != null && viewModel.getParentBundle() instanceof FeedContentDelegate) {
                if(viewModel.getFeed().getCategory() == 1){
                    getActivity().startActivity(SecondHandPostDetailActivity.newIntent(feedId));
                } else {
                    getActivity().startActivity(PostDetailActivity.createIntentWithComment(viewModel.getFeed().isAnonymous(), feedId, 0, null, null));
                }
            } else {
                postEvent(new CampusActivityRouterEvent(feedId, 0));
            }
        } else {
            Intent i = CampusActivity.createIntentForReply(
                    feedId,
                    0,
                    "",
                    null);
            getActivity().startActivity(i);
        }
    }

    protected void recordFeedClick() {
        // Only clicks from a RealNameFeedListFragment are counted.
        if (viewModel.getFragment() instanceof RealNameFeedListFragment) {
            Stat.logEvent("新鲜事点击进入帖子内页");
        }
    }
}
