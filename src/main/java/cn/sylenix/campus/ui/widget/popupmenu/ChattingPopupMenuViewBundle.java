/*
 * Holds the user a chatting popup menu acts on and shows or hides its add-friend entry to match
 * that user. setUser only stores the user; render or refresh applies it to the views and then
 * calls the onUserBound hook for subclasses.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.activity_chatting_popup_menu)
public class ChattingPopupMenuViewBundle extends ViewBundle {
    private TinyUser user;
    @Bind(R.id.chatting_popup_menu_add_friends)
    View vAddFriend;
    @Bind(R.id.chatting_popup_menu_divider)
    View vDivider;
    @Bind(R.id.chatting_popup_menu_report_user)
    View vReportUser;
    @Override
    public ViewModel render() {
        return refresh();
    }

    public TinyUser getUser() {
        return user;
    }

    public void setUser(TinyUser user) {
        this.user = user;
    }
    public ChattingPopupMenuViewBundle refresh(){
        updateAddFriendVisibility(getUser());
        if (getUser() != null) {
            onUserBound(getUser());
        }
        return this;
    }

    protected void updateAddFriendVisibility(TinyUser user){
        // Shown only for a non-null user whose relation type is 0; any other value, or no user,
        // hides the entry together with its divider.
        boolean visible = user != null && user.getRelationType() == 0;

        ViewUtils.setVisible(visible, vAddFriend, vDivider);
    }

    protected void onUserBound(@NonNull TinyUser user){
        // 供子类扩展
    }
}
