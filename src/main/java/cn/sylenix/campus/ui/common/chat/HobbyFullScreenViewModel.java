/*
 * Full-screen hobby list built on HobbyRenderer, which gets from this class the hobby set given to
 * setHobbies, a line width limit, per-tag width measurement, and inflated tag and line views. Line
 * views are created against vHobbiesListWrapper. render and renderHobbies both end in
 * HobbyRenderer.render.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer;
import cn.sylenix.campus.ui.utils.ViewUtils;

import java.util.Set;

@Xml(value = R.layout.piece_full_screen_hobby_message)
public class HobbyFullScreenViewModel extends HobbyRenderer {
    @Bind(R.id.hobbies_list_wrapper)
    LinearLayout vHobbiesListWrapper;
    @Bind(R.id.hobbies_wrapper)
    View vHobbiesWrapper;

    private Set<String> hobbies;

    @Override
    public ViewModel render() {
        return renderHobbies();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    public HobbyFullScreenViewModel renderHobbies() {
        super.render();

        return this;
    }

    /**
     * For example, if dpToPx(60) returns 180, a screen 1080 px wide leaves 900 px per line.
     */
    @Override
    protected int getLineWidthLimit() {
        // 减少60dp，即两边留白各30dp
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(60.0F);
    }

    @Override
    protected Set<String> getHobbies() {
        return hobbies;
    }

    public void setHobbies(Set<String> hobbies) {
        this.hobbies = hobbies;
    }

    @Override
    protected int measureHobbyWidth(TextView view) {
        // Each tag counts as its text width plus 26dp; for example, 100 px of text with dpToPx(26)
        // at 78 gives 178.
        return ViewUtils.measureTextWidth(view)
                + ViewUtils.dpToPx(26.0F);
    }

    @Override
    protected TextView newHobbyView(LinearLayout lineWrapper) {
        return (TextView) ViewUtils.inflateViewInto(getActivity(), R.layout.layout_message_hobbit_text, lineWrapper, false);
    }

    @Override
    protected LinearLayout createLineWrapper() {
        return (LinearLayout) ViewUtils.inflateViewInto(getActivity(), R.layout.layout_message_hobbit_line_wrapper, vHobbiesListWrapper, false);
    }
}
