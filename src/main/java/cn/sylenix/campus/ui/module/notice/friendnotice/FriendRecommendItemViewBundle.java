/*
 * Recommendation row view that relabels the inherited approve button as an add-friend button, with
 * its own background. The relabelling is applied each time getSelf, render or refresh is called.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * 好友推荐
 */
public class FriendRecommendItemViewBundle extends AddFriendItemViewBundle {

    /**
     * Calls super.refresh first so the base row binding runs before the button text and background
     * are overridden.
     */
    public FriendRecommendItemViewBundle bindRecommendButton() {
        super.refresh();
        ViewUtils.setTextSafe(vApproveBtn, "加为好友");
        ViewUtils.setBackgroundRes((View) vApproveBtn, R.drawable.btn_friend_recommend);
        return this;
    }

    @Override
    public FriendNoticeItemViewBundle getSelf() {
        return bindRecommendButton();
    }

    @Override
    public ViewModel render() {
        return bindRecommendButton();
    }

    @Override
    public AddFriendItemViewBundle refresh(){
        return bindRecommendButton();
    }
}
