/*
 * Wires click handling for a feed message shown in chat. Tapping the post text, the image area or
 * the content wrapper opens the feed's link preview URL in a web view screen. When there is no
 * link, a text tap shows the full text in a full-screen popup and an image tap shows the images in
 * a swipe gallery. All three listeners read the bound delegate through the inherited viewModel
 * field at click time, so they act on whatever feed is bound when the tap happens. openLink is the
 * one route to the web view, and subclasses can override it.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.ui.common.chat.MessageFullScreenViewModel;
import cn.sylenix.campus.ui.common.gallery.SwipeImageActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;
import cn.sylenix.campus.ui.widget.popupmenu.FullScreenPopupWindow;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.ui.base.Pan;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NormalFeedMessageDelegateController<T extends NormalFeedMessageDelegate> extends AbstractFeedMessageDelegateController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vFeedPostContentTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击消息文本
                if (viewModel.getFeed() == null || viewModel.getFeed().isDelete()) {
                    return;
                }

                // A link preview takes priority: when one is present the tap opens its URL and the
                // text popup is never shown, and an empty URL makes the tap do nothing.
                if (viewModel.hasLink()) {
                    LinkPreviewInfo info = viewModel.getLinkPreview();
                    String url = info.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        openLink(url);
                    }
                } else {
                    /* 弹出大气泡 消息内容*/
                    String postContent = null;
                    // A null anywhere along the feed, post, content and text chain throws here and
                    // is logged, which leaves postContent null so no popup appears; text made only
                    // of whitespace trims to empty and is skipped too.
                    try {
                        postContent = StringUtil.nullToEmpty(viewModel.getFeed().getPost().getPostContent().getText()).trim();
                    } catch (Exception e) {
                        Timber.wtf(e,e.getMessage());
                    }
                    if (!TextUtils.isEmpty(postContent)) {
                        // This local viewModel shadows the controller field: it is a new
                        // full-screen message view inflated with no parent, and its root view
                        // becomes the popup content.
                        MessageFullScreenViewModel viewModel = Pan.with(getActivity(),MessageFullScreenViewModel.class).inflate(null,null,false);
                        View anchorView = viewModel.setText(postContent).render().getRootView();
                        FullScreenPopupWindow.create(getHostActivity()).setContentViewFluent(anchorView).showFluent();
                    }
                }
            }
        });

        ViewUtils.setOnClick(viewModel.vFeedImageWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片被点击了
                if (viewModel.getFeed() == null || viewModel.getFeed().isDelete()) {
                    return;
                }
                if (viewModel.hasLink()) {
                    LinkPreviewInfo info = viewModel.getLinkPreview();
                    // Only a null URL is skipped here, so an empty string still reaches openLink,
                    // unlike the text tap.
                    if (info.getUrl() != null) {
                        openLink(info.getUrl());
                    }
                } else {
                    List<String> urls = null;
                    try {
                        urls = viewModel.getFeed().getPost().getPostContent().getImg();
                    } catch (Exception e) {
                        Timber.wtf(e,e.getMessage());
                    }
                    if (!CollectionUtil.isNullOrEmpty(urls)) {
                        // The image list is copied into a new ArrayList, and the gallery opens at
                        // index 0, the first image.
                        Intent intent = SwipeImageActivity.createIntent(false, new ArrayList<>(urls), 0);
                        viewModel.getActivity().startActivity(intent);
                    }
                }
            }
        });

        ViewUtils.setOnClick(viewModel.vContentWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击link
                if (viewModel.hasLink()) {
                    LinkPreviewInfo info = viewModel.getLinkPreview();
                    String url = info.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        openLink(url);
                    }
                }
            }
        });
    }

    /**
     * Subclasses can override this; the URL goes into the web view intent unchanged and is started
     * from the delegate's activity.
     */
    protected void openLink(@NonNull String url) {
        Intent intent = WebViewActivity.createIntent(url);
        viewModel.getActivity().startActivity(intent);
    }
}
