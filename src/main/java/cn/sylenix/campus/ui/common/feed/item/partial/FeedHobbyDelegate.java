/*
 * Renders a feed item that carries a profile's hobbies. The post text goes to its own text view,
 * and the hobby set is laid out by a nested FeedHobbyRenderer bound to the same root view. onInit
 * creates that renderer, so it must run before bindContent, which calls bindHobbies. When the
 * profile is missing or its hobby set is null or empty, a fixed hint is shown instead.
 * FeedHobbyRenderer supplies the line width, the per-hobby width and the inflated views that
 * HobbyRenderer uses to wrap hobbies into lines.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.postdetail.HeaderPostViewBundle;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.Set;

@Xml(R.layout.piece_hobby_content)
public class FeedHobbyDelegate extends FeedContentDelegate {

    /**
     * Line cap for hobbies in ordinary feed lists; bindHobbies raises it to 50 when the parent
     * bundle is a HeaderPostViewBundle.
     */
    public static final int MAX_HOBBY_LINES = 3;

    @Bind(R.id.hobby_content_tv)
    TextView vHobbyContent;

    @Bind(R.id.hobby_deleted_hint)
    TextView vHobbyDelete;

    @Bind(R.id.hobbies_wrapper)
    View vHobbyWrapper;

    /**
     * Created in onInit against this delegate's root view; it is null before then.
     */
    private FeedHobbyRenderer hobbyRenderer;

    @Override
    public FeedContentDelegate setFeed(Feed feed) {
        return bindFeed(feed);
    }

    @Override
    public ViewModel render() {
        return bindContent();
    }

    @Nullable
    @Override
    public ViewBundle getParentBundle() {
        return super.getParentBundle();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The fragment is used as host when there is one, otherwise the activity; no controller is
        // attached to the renderer.
        PanSupportFragment fragment = getFragment();
        if (fragment != null) {
            hobbyRenderer = (FeedHobbyRenderer) Pan.with(fragment, FeedHobbyRenderer.class).bindView(getRootView());
        } else {
            hobbyRenderer = (FeedHobbyRenderer) Pan.with(getActivity(), FeedHobbyRenderer.class).bindView(getRootView());
        }
    }

    @NonNull
    @Override
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(vHobbyContent);
    }

    /**
     * Calls super.setFeed directly, so the setFeed override that forwards here is not re-entered.
     */
    public FeedHobbyDelegate bindFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    public FeedHobbyDelegate bindContent() {
        if (getFeed() == null || getFeed().getPost() == null) {
            ViewUtils.hideViews(vHobbyWrapper);
        } else {
            ViewUtils.showViews(vHobbyWrapper);
            bindHobbies();
            renderContent(getFeed().getPost().getPostContent(), vHobbyContent);
        }
        return this;
    }

    /**
     * Hobbies come from the feed's profile, not from the post. bindContent has already made sure
     * that getFeed() and its post are non-null before calling this.
     */
    private void bindHobbies() {
        Set<String> hobbies = null;
        if (getFeed().getProfile() == null) {
            showHobbiesEmpty();
        } else {
            hobbies = getFeed().getProfile().getHobbies();
            if (CollectionUtil.isNullOrEmpty(hobbies)) {
                showHobbiesEmpty();
            } else {
                ViewUtils.hideViews(vHobbyDelete);
                ViewUtils.showViews(vHobbyWrapper);
                // Inside a post header up to 50 lines are allowed; everywhere else the limit is
                // MAX_HOBBY_LINES, which is 3.
                if (getParentBundle() instanceof HeaderPostViewBundle) {
                    hobbyRenderer.setMaxLineCount(50);
                } else {
                    hobbyRenderer.setMaxLineCount(MAX_HOBBY_LINES);
                }
                hobbyRenderer.setHobbies(hobbies).render();
            }
        }
    }

    /**
     * Besides showing the hint with its fixed text, this hides vHobbyWrapper, which bindContent
     * had just shown.
     */
    private void showHobbiesEmpty() {
        ViewUtils.showViews(vHobbyDelete);
        ViewUtils.setTextSafe(vHobbyDelete, "抱歉，该兴趣未找到>_<");
        ViewUtils.hideViews(vHobbyWrapper);
    }

    public static class FeedHobbyRenderer extends HobbyRenderer {
        private Set<String> hobbies;

        @Override
        protected int getLineWidthLimit() {
            // The width available for one line of hobbies: screen width minus 82dp.
            return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(82.0F);
        }

        @Override
        protected int measureHobbyWidth(TextView hobby3) {
            // The text width plus 8dp twice plus 10dp, that is text plus 26dp. At density 2, a
            // 100px label measures 100 + 32 + 20 = 152px.
            return ViewUtils.measureTextWidth(hobby3) + ViewUtils.dpToPx(8.0F) * 2 + ViewUtils.dpToPx
                    (10.0F);
        }

        @Override
        protected Set<String> getHobbies() {
            return hobbies;
        }

        public FeedHobbyRenderer setHobbies(Set<String> hobbies) {
            this.hobbies = hobbies;
            return this;
        }

        @Override
        protected LinearLayout createLineWrapper() {
            return (LinearLayout) ViewUtils.inflateViewInto(getActivity(),
                    R.layout
                    .layout_feed_hobbit_line_wrapper, hobbiesListWrapper, false);
        }


        @Override
        protected TextView newHobbyView(LinearLayout lineWrapper) {
            return (TextView) ViewUtils.inflateViewInto(getActivity(), R.layout
                    .layout_feed_hobbit_text, lineWrapper, false);
        }


    }
}
