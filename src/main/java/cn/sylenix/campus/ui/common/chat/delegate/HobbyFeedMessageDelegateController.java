/*
 * Tapping the hobbies wrapper opens a full-screen popup that renders the feed's hobbies, since the
 * message itself shows only one line of them. The hobbies are read at click time, and an empty or
 * null set ignores the tap. The popup's view model is inflated with no parent, given the hobbies,
 * rendered, and its root view becomes the popup's content.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.common.chat.HobbyFullScreenViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.popupmenu.FullScreenPopupWindow;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.Set;

public class HobbyFeedMessageDelegateController<T extends HobbyFeedMessageDelegate> extends AbstractFeedMessageDelegateController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vContentWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<String> hobbies = viewModel.getFeedHobbies();
                if (!CollectionUtil.isNullOrEmpty(hobbies)) {
                    HobbyFullScreenViewModel model = Pan.with(getActivity(), HobbyFullScreenViewModel.class)
                            .inflate(null, null, false);
                    // The hobbies must be set before renderHobbies runs.
                    model.setHobbies(hobbies);
                    model.renderHobbies();
                    FullScreenPopupWindow.create(getActivity())
                            .setContentViewFluent(model.getRootView())
                            .showFluent();
                }
            }
        });
    }
}
