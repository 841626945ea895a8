/*
 * Handles the read-only link bar. initView marks the bundle non-editable and attaches tap handlers
 * to the bar and the title field, and each handler opens the URL in WebViewActivity. Taps do
 * nothing while no URL is set. EditableLinkViewController overrides both methods to drop these
 * handlers.
 */
package cn.sylenix.campus.ui.module.link;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;

public class LinkViewController  extends GeneralController<LinkViewBundle> {
    @Override
    protected void initView() {
        viewModel.setEditable(false);
        bindClickListeners();
    }

    protected void bindClickListeners() {
        ViewUtils.setOnClick(viewModel.vLinkBar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap, since the URL can be set after the listener is attached.
                if (TextUtils.isEmpty(viewModel.url)) {
                    return;
                }
                Intent intent = WebViewActivity.createIntent(viewModel.url);
                getActivity().startActivity(intent);
            }
        });
        ViewUtils.setOnClick(viewModel.vPreviewEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(viewModel.url)) {
                    return;
                }
                Intent intent = WebViewActivity.createIntent(viewModel.url);
                getActivity().startActivity(intent);
            }
        });
    }
}
