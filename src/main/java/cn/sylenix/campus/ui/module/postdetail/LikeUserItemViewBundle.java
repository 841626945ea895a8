/*
 * Sends the base setUser and render calls through bindUser and renderAsLikeItem, so every render
 * path turns the divider on. Both methods return this bundle, which lets the adapter chain
 * bindUser, renderAsLikeItem and getRootView.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.user.item.UserItemViewBundle;
import cn.sylenix.campus.ui.common.user.item.UserListItemViewBundle;

@Xml(R.layout.view_item_like_user)
public class LikeUserItemViewBundle extends UserListItemViewBundle {

    @Override
    public UserItemViewBundle setUser(TinyUser user) {
        return bindUser(user);
    }

    @Override
    public ViewModel render() {
        return renderAsLikeItem();
    }

    public LikeUserItemViewBundle renderAsLikeItem() {
        setDividerVisible(true);
        super.render();

        return this;
    }

    public LikeUserItemViewBundle bindUser(TinyUser user) {
        super.setUser(user);

        return this;
    }
}
