/*
 * Shows the hobbies from a feed's profile in a chat message as a single line of tags. onInit
 * creates a MessageHobbyRenderer bound to this bundle's root view and limits it to one line.
 * render reads the hobbies and hides the wrapper when there are none; otherwise it passes the set
 * to the renderer and renders it. The nested renderer supplies the set, the line width limit, the
 * way a tag is measured, and tag and line views inflated from message layouts.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import java.util.LinkedHashSet;
import java.util.Set;

import timber.log.Timber;

@Xml(R.layout.piece_message_hobby_feed)
public class HobbyFeedMessageDelegate extends AbstractFeedMessageDelegate {
    @Bind(R.id.hobbies_wrapper)
    RelativeLayout vContentWrapper;

    protected MessageHobbyRenderer renderer;

    @Override
    protected void onInit() {
        super.onInit();
        // render relies on this renderer, so onInit must run before the first render.
        this.renderer = Pan.with(getActivity(), MessageHobbyRenderer.class)
                .bindView(getRootView());
        renderer.setMaxLineCount(1);
    }

    public Set<String> getFeedHobbies() {
        // The empty set is returned only when the lookup throws; a null set from the profile is
        // returned as is, and render treats both cases alike.
        Set<String> hobbies = new LinkedHashSet<>();
        try {
            hobbies = getFeed().getProfile().getHobbies();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }

        return hobbies;
    }


    public HobbyFeedMessageDelegate render() {
        Set<String> hobbies = getFeedHobbies();
        if (CollectionUtil.isNullOrEmpty(hobbies)) {
            ViewUtils.hideViews(vContentWrapper);
        } else {
            ViewUtils.showViews(vContentWrapper);
            renderer.setHobbies(hobbies);
            renderer.render();
        }
        return this;
    }

    public static class MessageHobbyRenderer extends HobbyRenderer {
        private Set<String> hobbies;

        @Override
        protected Set<String> getHobbies() {
            return hobbies;
        }

        public void setHobbies(Set<String> hobbies) {
            this.hobbies = hobbies;
        }

        @Override
        protected int getLineWidthLimit() {
            // The line limit is the screen width less 140dp; on a 1080-pixel screen where 140dp is
            // 420 pixels, the limit is 660 pixels.
            return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(140f);
        }

        @Override
        protected int measureHobbyWidth(TextView tv) {
            // Each tag counts as its measured text width plus a fixed 26dp when deciding what fits
            // on the line.
            return ViewUtils.measureTextWidth(tv) + ViewUtils.dpToPx(26f);
        }

        @Override
        protected TextView newHobbyView(LinearLayout lineWrapper) {
            return (TextView) ViewUtils.inflateViewInto(getActivity(),
                    R.layout.layout_message_hobbit_text, lineWrapper, false);
        }

        @Override
        protected LinearLayout createLineWrapper() {
            // The line view takes its layout params from hobbiesListWrapper but is not attached
            // here.
            return (LinearLayout) ViewUtils.inflateViewInto(getActivity(),
                    R.layout.layout_message_hobbit_line_wrapper, hobbiesListWrapper, false);
        }
    }
}
