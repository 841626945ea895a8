/*
 * Abstract base for user-list controllers that adds no members and pins the bundle type to a
 * PullRefreshListViewBundle subtype.
 */
package cn.sylenix.campus.ui.common.user;

import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;

public abstract class UserListController<T extends PullRefreshListViewBundle> extends PullRefreshController<T>{
}
