/*
 * Wires the taps on a normal feed item's content area. Image taps open SwipeImageActivity on the
 * post's image list. Taps on the text, on empty grid space, or on the full-text button past a
 * length limit call openFeedDetail. Otherwise the full-text button switches the text between
 * collapsed and expanded. All state lives in the delegate held as viewModel: its feed, the
 * lineCount measured in refreshContent, and its expanded flag. The detail is skipped for a fake
 * feed or when the parent bundle is either header post bundle.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.gallery.SwipeImageActivity;
import cn.sylenix.campus.ui.module.postdetail.HeaderPostViewBundle;
import cn.sylenix.campus.ui.module.postdetail.anony.AnonyHeaderPostViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NormalFeedContentController<T extends NormalFeedContentDelegate> extends FeedContentController<T> {
    @Override
    protected void initView() {
        super.initView();
        viewModel.mFeedPostImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole chain from feed to image list sits inside the try, so a missing post,
                // content or list is logged rather than crashing the tap.
                try {
                    List<String> imgs = viewModel.getFeed().getPost().getPostContent().getImg();
                    // The URLs are copied into a new ArrayList for the intent, and the tapped
                    // cell's position becomes the starting page.
                    Intent intent = SwipeImageActivity.createIntent(false, new ArrayList<>(imgs), position);
                    viewModel.getActivity().startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e, "展示多图出错");
                }
            }
        });
        ViewUtils.setOnClick(viewModel.mFeedPostSingleImageIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    List<String> imgs = viewModel.getFeed().getPost().getPostContent().getImg();
                    // The single-image view only ever shows the first image, so the pager starts
                    // at index 0.
                    Intent intent = SwipeImageActivity.createIntent(false, new ArrayList<>(imgs), 0);
                    viewModel.getActivity().startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e, "展示单图出错");
                }
            }
        });
        // A tap on the grid that misses every cell acts like a tap on the text below it.
        viewModel.mFeedPostImageGrid.setOnNoItemClickListener(new MultiRowsGridView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                if (!viewModel.getFeed().isFake() && !(viewModel.getParentBundle() instanceof HeaderPostViewBundle) && !(viewModel.getParentBundle() instanceof AnonyHeaderPostViewBundle)) {
                    openFeedDetail();
                }
            }
        });
        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewModel.getFeed().isFake() && !(viewModel.getParentBundle() instanceof HeaderPostViewBundle) && !(viewModel.getParentBundle() instanceof AnonyHeaderPostViewBundle)) {
                    openFeedDetail();
                }
            }
        }, viewModel.vContentWrapper);
        ViewUtils.setOnClick(viewModel.mFullView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mFullView is bound as an optional view and is null in layouts without the
                // full-text button.
                if (viewModel.mFullView != null) {
                    if (viewModel.getExpanded()) {//收起
                        viewModel.setExpanded(Boolean.valueOf(false));
                        viewModel.mFeedPostContentTv.setMaxLines(NormalFeedContentDelegate.COLLAPSED_LINES);
                        // Besides capping maxLines, the text is re-cut by truncateContent so the
                        // collapsed form matches the one refreshContent shows.
                        viewModel.truncateContent(viewModel.getFeed().getPost().getPostContent(), viewModel.mFeedPostContentTv, NormalFeedContentDelegate.COLLAPSED_LINES);
                        viewModel.mFullView.setText(ViewUtils.getString2(R.string.full_text));
                    } else {//展开
                        // Expanding in place is allowed only while the measured text is under
                        // EXPANDED_LINES; a post measured at 25 lines opens the detail instead.
                        if (viewModel.lineCount < NormalFeedContentDelegate.EXPANDED_LINES) {
                            viewModel.setExpanded(Boolean.valueOf(true));
                            viewModel.mFeedPostContentTv.setMaxLines(NormalFeedContentDelegate.EXPANDED_LINES);
                            viewModel.renderContent(viewModel.getFeed().getPost().getPostContent(), viewModel.mFeedPostContentTv);
                            viewModel.mFullView.setText(ViewUtils.getString2(R.string.collect_text));
                        } else {
                            openFeedDetail();
                        }
                    }
                }
            }
        });
    }

}
