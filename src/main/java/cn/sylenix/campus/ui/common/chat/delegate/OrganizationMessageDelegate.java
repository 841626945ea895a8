/*
 * Shows a feed author's first organization in a chat message: the name on one line, then the
 * department and job together on another, with the time view always hidden. render and refreshView
 * look up the organization and hide the whole content wrapper when there is none. Otherwise they
 * fill and show the text views, and each view is hidden when its text is empty.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import timber.log.Timber;

@Xml(R.layout.piece_message_organize_feed)
public class OrganizationMessageDelegate extends AbstractFeedMessageDelegate {

    @Bind(R.id.message_org_name)
    TextView vMessageOrgName;

    @Bind(R.id.message_org_depart_name_and_job)
    TextView vMessageOrgDepartNameAndJob;

    @Bind(R.id.message_org_time)
    TextView vMessageOrgTime;

    @Bind(R.id.content_wrapper)
    LinearLayout vContentWrapper;

    @Override
    public ViewModel render() {
        return refreshView();
    }

    protected Organization getOrganization() {
        Organization organization = null;

        try {
            // Any failure here, such as no feed, no profile, or a null or empty organization list,
            // is logged and yields null, which refreshView treats as nothing to show.
            organization = getFeed().getProfile().getOrganizations().get(0);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }

        return organization;
    }

    public OrganizationMessageDelegate refreshView() {
        Organization organization = getOrganization();

        if (organization == null) {
            ViewUtils.hideViews(vContentWrapper);
        } else {
            ViewUtils.showViews(vContentWrapper);
            bindOrganization(organization);
            hideTime(organization);
        }

        return this;
    }

    protected void bindOrganization(@NonNull Organization organization) {
        String orgName = StringUtil.nullToEmpty(organization.name()).trim();
        String departName = StringUtil.nullToEmpty(organization.department()).trim();
        String orgJob = StringUtil.nullToEmpty(organization.job()).trim();
        if (TextUtils.isEmpty(orgName)) {
            ViewUtils.hideViews(vMessageOrgName);
        } else {
            ViewUtils.showViews(vMessageOrgName);
            ViewUtils.setTextSafe(vMessageOrgName, orgName);
        }

        // Trimming after the join drops the separating space when one side is empty: department ""
        // and job "Chair" give "Chair", and both empty give "", which hides the line.
        String departNameAndJob = String.format("%s %s",departName,orgJob).trim();
        if (TextUtils.isEmpty(departNameAndJob)) {
            ViewUtils.hideViews(vMessageOrgDepartNameAndJob);
        } else {
            ViewUtils.showViews(vMessageOrgDepartNameAndJob);
            ViewUtils.setTextSafe(vMessageOrgDepartNameAndJob, departNameAndJob);
        }
    }

    protected void hideTime(Organization organization) {
        // Subclasses can override this hook; here the time view is hidden whatever the
        // organization holds.
        ViewUtils.hideViews(vMessageOrgTime);
    }
}
