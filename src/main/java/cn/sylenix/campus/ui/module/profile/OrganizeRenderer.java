/*
 * Renders a user's organizations as a vertical run of text views, one per non-null entry. render
 * clears the list container and then adds either a single 暂无 hint or one inflated text view per
 * organization, showing each entry's toString text. The user must be set before render, because
 * render reads its organizations directly.
 */
package cn.sylenix.campus.ui.module.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

import timber.log.Timber;

@Xml(R.layout.piece_profile_organization_info)
public class OrganizeRenderer extends ViewBundle {

    protected User user;

    @Bind(R.id.organization_wrapper) protected View organizationAreaWrapper;
    @Bind(R.id.organization_list_wrapper) protected LinearLayout organizationListWrapper;

    public View getOrganizationArea() {
        return organizationAreaWrapper;
    }

    public User getUser() {
        return user;
    }

    public OrganizeRenderer setUser(User user) {
        this.user = user;
        return this;
    }

    @Override public ViewModel render() {
        Timber.d("渲染社团经历");
        // Clearing first keeps repeated renders from stacking rows.
        organizationListWrapper.removeAllViews();

        List<Organization> organizations = user.getOrganizations();

        if (CollectionUtil.isNullOrEmpty(organizations)) {
            TextView emptyHintTV = (TextView) ViewUtils.inflateView(getActivity(), R.layout.layout_profile_organization_text);
            ViewUtils.setTextSafe(emptyHintTV, "暂无");
            ViewUtils.setTextColor(emptyHintTV, R.color.shit_middle_gray, false);
            organizationListWrapper.addView(emptyHintTV);
        } else {
            for (Organization organization : organizations) {
                // Null entries are skipped, so a list holding only nulls leaves the container
                // empty rather than showing the hint.
                if (null != organization) {
                    String kv_tag = organization.toString();
                    TextView organizationView = (TextView) ViewUtils.inflateView(getActivity(), R.layout.layout_profile_organization_text);
                    organizationView.setText(kv_tag);
                    organizationListWrapper.addView(organizationView);
                }
            }
        }

        return this;
    }

}
