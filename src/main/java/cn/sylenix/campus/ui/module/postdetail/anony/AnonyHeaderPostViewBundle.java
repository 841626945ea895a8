/*
 * Shows the feed's post as the header of the anonymous comment list, reusing the anonymous feed
 * item view. renderFeed, prepare and render all route to getOrCreateContentDelegate, which runs
 * the parent's feed rendering and returns this view. The divider is hidden once at init, and the
 * user name slot shows the owner's anonymous name.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.AnonymousItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

@Xml(R.layout.view_anonymous_post_header)
public class AnonyHeaderPostViewBundle extends AnonymousItemViewBundle {

    @Override
    public AnonymousItemViewBundle renderFeed() {
        return getOrCreateContentDelegate();
    }

    @Override
    public FeedItemViewBundle prepare() {
        return getOrCreateContentDelegate();
    }

    @Override
    public ViewModel render() {
        return getOrCreateContentDelegate();
    }

    @Bind(R.id.divider)
    View vDivider;

    @Override
    protected void onInit() {
        super.onInit();
        setDividerVisible(false);
    }

    public AnonyHeaderPostViewBundle getOrCreateContentDelegate() {
        // Calls the parent's renderFeed directly, because this.renderFeed would lead straight back
        // here.
        super.renderFeed();

        if (getFeed() != null && getFeed().getPost()==null) {
        }
        return this;
    }

    //显示匿名用户名
    @Override
    protected void hideUserName(TinyUser feedOwner) {
        // Despite the method name, the view is shown with the owner's anonymous name, or with
        // empty text if that name is null; only a null owner hides it.
        if (feedOwner == null) {
            ViewUtils.hideViews(userNameTv);
        } else {
            ViewUtils.showViews(userNameTv);
            ViewUtils.setTextSafe((TextView) userNameTv, StringUtil.nullToEmpty(feedOwner.getAnonymousName()));
        }
    }
}
