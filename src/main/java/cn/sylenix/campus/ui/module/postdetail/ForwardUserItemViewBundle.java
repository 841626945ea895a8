/*
 * Forward-user row built on the shared user list item with the like-user layout, always showing
 * its divider.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.user.item.UserItemViewBundle;
import cn.sylenix.campus.ui.common.user.item.UserListItemViewBundle;

@Xml(R.layout.view_item_like_user)
public class ForwardUserItemViewBundle extends UserListItemViewBundle {


  @Override
  public UserItemViewBundle setUser(TinyUser user) {
    // Routed through setUser2, which calls super.setUser, so this override does not recurse.
    return setUser2(user);
  }


  @Override
  public ViewModel render() {
    return bindForwardUser();
  }

  public ForwardUserItemViewBundle bindForwardUser() {
    this.setDividerVisible(true);
    // Calls super.render rather than render, which would loop back here.
    super.render();
    return this;
  }

  public ForwardUserItemViewBundle setUser2(TinyUser user) {
    super.setUser(user);
    return this;
  }
}
