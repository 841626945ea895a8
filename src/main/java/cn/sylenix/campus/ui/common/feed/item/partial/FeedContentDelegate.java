/*
 * Serves as the base for views that show a feed's text. It holds the feed, the list position and
 * the parent bundle, and creates its text painter in onInit through the subclass's
 * createTextPainter. renderContent cleans the post text in getContentText, and renderText then
 * either hides the view or hands the text to the painter.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public abstract class FeedContentDelegate extends ViewBundle {

    private FeedTextPainter textPainter;

    private int position;
    private ViewBundle parentBundle;
    private Feed feed;

    @CallSuper
    @Override
    protected void onInit() {
        super.onInit();
        // Subclasses that override onInit must call super; otherwise getTextPainter stays null
        // when FeedContentController installs its listeners.
        textPainter = createTextPainter();
    }

    @NonNull
    @CheckResult
    protected abstract FeedTextPainter createTextPainter();

    @NonNull
    @CheckResult
    public FeedTextPainter getTextPainter() {
        return textPainter;
    }

    @CheckResult
    public int getPosition() {
        return position;
    }

    @CallSuper
    public FeedContentDelegate setPosition(int position) {
        this.position = position;
        return FeedContentDelegate.this;
    }

    @CheckResult
    @Nullable
    public ViewBundle getParentBundle() {
        return parentBundle;
    }

    /**
     * FeedContentController checks whether the parent is a header post bundle or another
     * FeedContentDelegate to decide how a click opens the post.
     */
    @CallSuper
    public FeedContentDelegate setParentBundle(ViewBundle parentBundle) {
        this.parentBundle = parentBundle;
        return this;
    }

    @CallSuper
    @CheckResult
    public Feed getFeed() {
        return feed;
    }

    @CallSuper
    public FeedContentDelegate setFeed(Feed feed) {
        this.feed = feed;
        return FeedContentDelegate.this;
    }

    protected void renderContent(Post.PostContent content, TextView textView) {
        renderText(getContentText(content), textView);
    }

    /**
     * text must not be null, and getContentText never returns null. The painter receives the text;
     * the passed view is only shown or hidden.
     */
    protected void renderText(String text, TextView tvPostContent) {
        if (text.isEmpty()) {
            ViewUtils.hideViews(tvPostContent);
        } else {
            ViewUtils.showViews(tvPostContent);
            getTextPainter().applyText(text);
        }
    }

    protected String getContentText(Post.PostContent content) {
        String text;
        if(content == null){
            Timber.e("PostContent is null, won't show post content or images");
            text = "";
        } else {
            String postContent = StringUtil.nullToEmpty(content.getText());
            // Runs of two or more newlines collapse to exactly one blank line; for example,
            // "a\n\n\n\nb" becomes "a\n\nb".
            text = postContent.replaceAll("\\n\\n+", "\n\n");

            getFeed();
            // Text that is only whitespace becomes empty, so renderText hides the view.
            if (text.matches("^\\s*$")) {
                //空串 或者 全空格 ： "^\\s*$"
                text = "";
            }
        }

        return text;
    }
}
