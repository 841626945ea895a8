/*
 * Connects LinkViewBundle's seven view fields to the inflated layout through ButterKnife. bind
 * looks up each id with findRequiredView and casts the result to the field's declared type. The
 * quoted field name is the label used when a view is missing or of the wrong type. unbind sets the
 * same seven fields back to null, so views are not held after teardown.
 */
package cn.sylenix.campus.ui.module.link;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class LinkViewBundle$$ViewBinder<T extends LinkViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            // One local is reused for each lookup. Each id is found first and then cast into its
            // field.
            View view;
            view = finder.findRequiredView(source, R.id.outside_link_bar, "field 'vLinkBar'");
        target.vLinkBar
         = finder.castView(view, R.id.outside_link_bar, "field 'vLinkBar'");
            view = finder.findRequiredView(source, R.id.link_preview_layout, "field 'vPreviewLayout'");
        target.vPreviewLayout
         = finder.castView(view, R.id.link_preview_layout, "field 'vPreviewLayout'");
            view = finder.findRequiredView(source, R.id.preview_iv, "field 'vPreviewIv'");
        target.vPreviewIv
         = finder.castView(view, R.id.preview_iv, "field 'vPreviewIv'");
            view = finder.findRequiredView(source, R.id.preview_et, "field 'vPreviewEt'");
        target.vPreviewEt
         = finder.castView(view, R.id.preview_et, "field 'vPreviewEt'");
            view = finder.findRequiredView(source, R.id.link_tv, "field 'vLinkTv'");
        target.vLinkTv
         = finder.castView(view, R.id.link_tv, "field 'vLinkTv'");
            view = finder.findRequiredView(source, R.id.space, "field 'vSpace'");
        target.vSpace
         = finder.castView(view, R.id.space, "field 'vSpace'");
            view = finder.findRequiredView(source, R.id.up_space, "field 'vUpSpace'");
        target.vUpSpace
         = finder.castView(view, R.id.up_space, "field 'vUpSpace'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any render() call on the target would fail on these null fields.
        target.vLinkBar = null;
        target.vPreviewLayout = null;
        target.vPreviewIv = null;
        target.vPreviewEt = null;
        target.vLinkTv = null;
        target.vSpace = null;
        target.vUpSpace = null;
    }
}
