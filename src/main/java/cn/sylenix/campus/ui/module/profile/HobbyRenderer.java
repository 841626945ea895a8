/*
 * Lays out a user's hobbies as tag views wrapped into horizontal lines inside a list container.
 * render clears the container and takes the user's hobby set without empty and null entries. It
 * then either shows a 未填写 hint or fills lines left to right, opening a new line wrapper whenever
 * the running width passes a screen-based limit, and opens no line beyond the configured maximum.
 * Creating, styling and measuring a tag and adding a line are separate protected steps that
 * subclasses can override.
 */
package cn.sylenix.campus.ui.module.profile;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import timber.log.Timber;

@Xml(R.layout.piece_profile_hobby_info)
public class HobbyRenderer extends ViewBundle {

    public static final int HOBBY_BG_RES = R.drawable.shape_bg_hobby_normal;

    public static final int MAX_LINES = 50;

    protected User user;

    @Bind(R.id.hobbies_wrapper) protected View hobbiesAreaWrapper;

    @Bind(R.id.hobbies_list_wrapper) protected LinearLayout hobbiesListWrapper;

    private int maxLineCount = 50;

    public View getHobbiesArea() {
        return hobbiesAreaWrapper;
    }

    public User getUser() {
        return user;
    }

    public HobbyRenderer setUser(User user) {
        this.user = user;
        return this;
    }

    @Override public ViewModel render() {
        Timber.d("渲染爱好");
        // Clearing first lets render run again on the same bundle without stacking old lines.
        hobbiesListWrapper.removeAllViews();

        Set<String> hobbies = getHobbies();

        if (hobbies != null) {
            // Blank and null entries are dropped before the empty check, so a set holding only
            // such entries shows the hint.
            hobbies.remove("");
            hobbies.remove(null);
        }

        if (CollectionUtil.isNullOrEmpty(hobbies)) {
            showEmptyHint();
        } else {
            int lineWidthLimit = getLineWidthLimit();

            LinearLayout lineWrapper = addLineWrapper();
            // The first line wrapper is added before the loop, which is why lineCount starts at 1.
            int lineCount = 1;
            int i = 0, currentLineWidth = 0;

            // Fill lines left to right; start a new line when the width limit is exceeded,
            // until the maximum line count is reached
            for (String hobby : hobbies) {
                TextView hobbyView = createHobbyView(lineWrapper, hobby, i++);
                int hobbyWidth = measureHobbyWidth(hobbyView);
                // Width is added before the check, so a hobby that does not fit starts the new
                // line with its own width as the running total.
                currentLineWidth += hobbyWidth;

                if (currentLineWidth <= lineWidthLimit) {
                    lineWrapper.addView(hobbyView);
                } else {
                    if (lineCount < getMaxLineCount()) {
                        lineWrapper = addLineWrapper();
                        lineWrapper.addView(hobbyView);
                        currentLineWidth = hobbyWidth;
                        lineCount++;
                    }
                }
            }
        }

        return this;
    }

    /**
     * The limit comes from the screen width, not from the container's measured width.
     */
    protected int getLineWidthLimit() {
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(70.0F);
    }

    /** 显示 "未填写" 文本 */
    protected void showEmptyHint() {
        TextView emptyHintTV = (TextView) ViewUtils.inflateView(getActivity(), R.layout.layout_profile_organization_text);
        ViewUtils.setTextSafe(emptyHintTV, "未填写");
        ViewUtils.setTextColor(emptyHintTV, R.color.shit_middle_gray, false);
        hobbiesListWrapper.addView(emptyHintTV);
    }

    protected TextView createHobbyView(LinearLayout linearLayout, String hobby, int index) {
        int bgResId = getHobbyBackground(index);
        TextView hobbyView = newHobbyView(linearLayout);
        ViewUtils.setTextSafe(hobbyView, hobby);
        ViewUtils.setBackgroundRes(hobbyView, bgResId);
        ViewUtils.setTextColorRes(hobbyView, R.color.shit_light_blue);
        return hobbyView;
    }

    /**
     * Every index gets the same background here; the index is passed so a subclass can vary it.
     */
    protected int getHobbyBackground(int index) {
        return HOBBY_BG_RES;
    }

    protected TextView newHobbyView(LinearLayout linearLayout) {
        return (TextView) ViewUtils.inflateViewInto(getActivity(),
                R.layout.layout_profile_hobbit_text, linearLayout, false);
    }

    /**
     * The estimate is the text width plus dpToPx(8) twice and dpToPx(6) once, in the same units as
     * getLineWidthLimit so the two can be compared.
     */
    protected int measureHobbyWidth(TextView hobbyView) {
        return ViewUtils.measureTextWidth(hobbyView)
                + ViewUtils.dpToPx(8.0F) * 2
                + ViewUtils.dpToPx(6.0F);
    }

    @NonNull
    protected LinearLayout addLineWrapper() {
        LinearLayout lineWrapper = createLineWrapper();
        hobbiesListWrapper.addView(lineWrapper);
        return lineWrapper;
    }

    protected LinearLayout createLineWrapper() {
        return (LinearLayout) ViewUtils.inflateViewInto(getActivity(),
                R.layout.layout_profile_hobbit_line_wrapper, hobbiesListWrapper, false);
    }

    protected Set<String> getHobbies() {
        if (null == user) {
            // With no user the whole section is hidden and an empty set is returned, so render
            // then adds the empty hint inside the hidden root.
            ViewUtils.hideViews(getRootView());
            return new LinkedHashSet<>();
        } else {
            return user.getHobbies();
        }
    }

    protected int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * A value below 1 acts like 1 in render, since the first line is always added and no further
     * line can open.
     */
    public HobbyRenderer setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        return this;
    }

}
