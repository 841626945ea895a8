/*
 * Binds the organization message delegate's four view fields. For each id it looks up the view in
 * the source, fails if the view is absent, casts it to the field's type and assigns it; unbind
 * clears the same four fields back to null. The string arguments name the field in the error
 * raised when a view is missing or has the wrong type.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class OrganizationMessageDelegate$$ViewBinder<T extends OrganizationMessageDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_org_name, "field 'vMessageOrgName'");
        target.vMessageOrgName = finder.castView(view, R.id.message_org_name, "field 'vMessageOrgName'");
        view = finder.findRequiredView(source, R.id.message_org_depart_name_and_job, "field 'vMessageOrgDepartNameAndJob'");
        target.vMessageOrgDepartNameAndJob = finder.castView(view, R.id.message_org_depart_name_and_job, "field 'vMessageOrgDepartNameAndJob'");
        view = finder.findRequiredView(source, R.id.message_org_time, "field 'vMessageOrgTime'");
        target.vMessageOrgTime = finder.castView(view, R.id.message_org_time, "field 'vMessageOrgTime'");
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
        target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the delegate is unbound.
        target.vMessageOrgName = null;
        target.vMessageOrgDepartNameAndJob = null;
        target.vMessageOrgTime = null;
        target.vContentWrapper = null;
    }
}
