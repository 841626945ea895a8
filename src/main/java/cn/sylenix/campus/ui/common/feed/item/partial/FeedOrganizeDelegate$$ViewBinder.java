/*
 * Connects the six organization views of FeedOrganizeDelegate to the source on bind, and sets
 * every one of them to null on unbind.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedOrganizeDelegate$$ViewBinder<T extends FeedOrganizeDelegate>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup demands that its id exist under source and then casts through castView. The
        // quoted field name labels the failure when the view is missing or has another type.
        target.vOrganizeContent =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.organize_content_tv, "field 'vOrganizeContent'"), R.id.organize_content_tv, "field 'vOrganizeContent'");
        // The wrapper is bound as a RelativeLayout, so the layout's view with this id must be one.
        target.vOrganizeWrapper =
          finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.feed_organize_wrapper, "field 'vOrganizeWrapper'"), R.id.feed_organize_wrapper, "field 'vOrganizeWrapper'");
        target.vOrganizeName =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.organize_name, "field 'vOrganizeName'"), R.id.organize_name, "field 'vOrganizeName'");
        target.vOrganizeJob =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.organize_job, "field 'vOrganizeJob'"), R.id.organize_job, "field 'vOrganizeJob'");
        target.vOrganizeDepartment =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.organize_department, "field 'vOrganizeDepartment'"), R.id.organize_department, "field 'vOrganizeDepartment'");
        target.vOrganizeDelete =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.organize_deleted_hint, "field 'vOrganizeDelete'"), R.id.organize_deleted_hint, "field 'vOrganizeDelete'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields on unbind keeps the delegate from holding on to views of a detached
        // layout.
        target.vOrganizeContent = null;
        target.vOrganizeWrapper = null;
        target.vOrganizeName = null;
        target.vOrganizeJob = null;
        target.vOrganizeDepartment = null;
        target.vOrganizeDelete = null;
    }
}
