/*
 * Base row view for friend notices, built from its layout. It holds the notice, and render
 * delegates to getSelf, so subclasses that override getSelf get their binding run on render as
 * well.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.view_item_friend_notice)
public class FriendNoticeItemViewBundle extends ViewBundle {

    public NoticeEntity notice;

    @Override
    public ViewModel render() {
        return getSelf();
    }

    public NoticeEntity getNotice() {
        return notice;
    }

    public FriendNoticeItemViewBundle getSelf() {
        return this;
    }

    public FriendNoticeItemViewBundle setNotice(NoticeEntity notice) {
        this.notice = notice;
        return this;
    }

    /**
     * Ignores the position and returns this only so the adapter can chain the call.
     */
    public FriendNoticeItemViewBundle bindPosition(int position) {
        return this;
    }
}
