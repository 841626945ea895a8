/*
 * Renders a feed item tied to a profile's organization. The post text goes through renderContent
 * into vOrganizeContent, and the profile's first organization fills the name, job and department
 * views. bindContent hides the wrapper when the feed or its post is missing. bindOrganization
 * falls back to a fixed hint when the profile is missing or has no organizations. setFeed and
 * render forward to bindFeed and bindContent.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

@Xml(R.layout.piece_feed_organize_content)
public class FeedOrganizeDelegate extends FeedContentDelegate {

    @Bind(R.id.organize_content_tv)
    TextView vOrganizeContent;

    @Bind(R.id.feed_organize_wrapper)
    RelativeLayout vOrganizeWrapper;

    @Bind(R.id.organize_name)
    TextView vOrganizeName;

    @Bind(R.id.organize_job)
    TextView vOrganizeJob;

    @Bind(R.id.organize_department)
    TextView vOrganizeDepartment;

    @Bind(R.id.organize_deleted_hint)
    TextView vOrganizeDelete;

    @Override
    public FeedContentDelegate setFeed(Feed feed) {
        return bindFeed(feed);
    }


    @Override
    public ViewModel render() {
        return bindContent();
    }

    @NonNull
    @Override
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(vOrganizeContent);
    }

    /**
     * Calls super.setFeed, so the overriding setFeed, which forwards here, is not re-entered.
     */
    public FeedOrganizeDelegate bindFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    public FeedOrganizeDelegate bindContent() {
        if (getFeed() == null || getFeed().getPost() == null) {
            ViewUtils.hideViews(vOrganizeWrapper);
        } else {
            ViewUtils.showViews(vOrganizeWrapper);
            bindOrganization();
            renderContent(getFeed().getPost().getPostContent(), vOrganizeContent);
        }
        return this;
    }

    /**
     * Runs only after bindContent has checked that the feed and its post exist; the profile itself
     * may still be null.
     */
    private void bindOrganization() {
        List<Organization> organizations = null;
        if (getFeed().getProfile() == null) {
            showOrganizationEmpty();
        } else {
            organizations = getFeed().getProfile().getOrganizations();
            if (CollectionUtil.isNullOrEmpty(organizations)) {
                showOrganizationEmpty();
            } else {
                // Only the first organization in the list is shown; any others are ignored.
                Organization organization = organizations.get(0);
                ViewUtils.hideViews(vOrganizeDelete);
                ViewUtils.showViews(vOrganizeWrapper);
                ViewUtils.setTextSafe(vOrganizeName, organization.name());
                // Job and department are shown or hidden together. If either one is non-empty,
                // both views are shown and both texts are set, even when the other one is empty.
                if (TextUtils.isEmpty(organization.job()) && TextUtils.isEmpty(organization
                        .department())) {
                    ViewUtils.hideViews(vOrganizeJob, vOrganizeDepartment);
                } else {
                    ViewUtils.showViews(vOrganizeJob, vOrganizeDepartment);
                    ViewUtils.setTextSafe(vOrganizeJob, organization.job());
                    ViewUtils.setTextSafe(vOrganizeDepartment, organization.department());
                }
            }
        }
    }

    /**
     * Shows the hint with its fixed text and hides the organization wrapper that bindContent had
     * shown.
     */
    private void showOrganizationEmpty() {
        ViewUtils.showViews(vOrganizeDelete);
        ViewUtils.setTextSafe(vOrganizeDelete, "抱歉，该社团信息未找到>_<");
        ViewUtils.hideViews(vOrganizeWrapper);
    }
}
