/*
 * Shows one feed post as a search result: its text, cut so the search keyword sits near the start,
 * its first image, and its like and comment counts. A null feed, post or post content hides the
 * whole row, so the caller can set a feed and keyword and render without checking them first.
 */
package cn.sylenix.campus.ui.common.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

@Xml(R.layout.item_search_feed)
public class SearchFeedItemViewBundle extends ViewBundle

{

    protected String keyword;

    /**
     * Both the getter and the setter map null to an empty string, so bindContent always has a
     * string to search for.
     */
    public String getKeyword() {
        return StringUtil.nullToEmpty(keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = StringUtil.nullToEmpty(keyword);
    }

    @Bind(R.id.feed_post_content_tv)
    protected TextView mContentTv;

    @Bind(R.id.feed_post_image_iv)
    protected ImageView mImageView;

    @Bind(R.id.like_count_tv)
    protected TextView mLikeCountTv;


    @Bind(R.id.comment_count_tv)
    protected TextView mCommentCountTv;



    protected Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    @Override
    public ViewModel render() {
        if (feed == null || feed.getPost() == null) {
            ViewUtils.hideViews(getRootView());
        } else {
            Post post = feed.getPost();
            Post.PostContent postContent = post.getPostContent();
            // Content is checked on its own and returns early, so the count views are left
            // untouched.
            if (postContent == null) {
                ViewUtils.hideViews(getRootView());
                return this;
            }

            ViewUtils.showViews(getRootView());
            bindContent(postContent);
            bindImage(postContent);

            // Negative counts are shown as 0.
            ViewUtils.setTextSafe(mCommentCountTv, String.format("回复 (%d)", Math.max(0, post
                    .getCommentCount())));

            ViewUtils.setTextSafe(mLikeCountTv, String.format("点赞 (%d)", Math.max(0, post
                    .getLikesCount())));
        }
        return this;
    }

    protected void bindImage(Post.PostContent postContent) {
        // Only the first image is used; a null list, an empty list or an empty first URL hides the
        // image view.
        if (CollectionUtil.isNullOrEmpty(postContent.getImg())) {
            ViewUtils.hideViews(mImageView);
        } else {
            String url = postContent.getImg().get(0);

            if (TextUtils.isEmpty(url)) {
                ViewUtils.hideViews(mImageView);
            } else {
                ViewUtils.showViews(mImageView);
                // The smaller image URL is loaded and cropped to fit the view, with the same
                // drawable used as placeholder and on error.
                App.getApplicationComponent().getPicasso()
                        .load(ImageUrlUtils.toMiniUrl(url))
                        .error(R.drawable.default_error)
                        .placeholder(R.drawable.default_error)
                        .centerCrop()
                        .fit()
                        .into(mImageView);
            }
        }
    }

    protected void bindContent(Post.PostContent postContent) {

        String originalText = StringUtil.nullToEmpty(postContent.getText());

        String keyword = getKeyword();

        if (TextUtils.isEmpty(originalText)) {
            ViewUtils.setTextSafe(mContentTv, "");
        } else {

            // Cut the text so the keyword appears near its start
            int firstIndex = Math.max(0, originalText.indexOf(keyword));
            // indexOf gives -1 when the keyword is absent, which is clamped to 0 so the text stays
            // whole. For a keyword at index 10, the text is taken from index 6 and prefixed with
            // "...", keeping 4 characters before it; at index 4 or less nothing is cut.
            if (firstIndex > 4) {
                originalText = "..." + originalText.substring(firstIndex - 4);
            }
            ViewUtils.setTextSafe(mContentTv, originalText);
        }
    }


}
