/*
 * Pull-to-refresh list of users. setUsers drops null users and users without an id, and the inner
 * adapter renders each remaining user through a Pan-built item bundle and controller. The adapter
 * picks one of two item bundle classes per row from the user's relation type, so the bundle-class
 * and controller-class lists are parallel and indexed by view type. The stored hasMore flag is
 * handed to each item as its show-relation flag.
 */
package cn.sylenix.campus.ui.common.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;
import cn.sylenix.campus.ui.common.user.item.NonFriendListItemViewBundle;
import cn.sylenix.campus.ui.common.user.item.UserItemController;
import cn.sylenix.campus.ui.common.user.item.UserListItemViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Xml(R.layout.view_pull_refresh_list)
public abstract class UserListViewBundle extends PullRefreshListViewBundle implements AutoRenderedViewModel{

    /**
     * Keeps a user only when it is non-null and its id is non-null; an empty-string id still
     * passes.
     */
    public static final CollectionUtil.Filter<User> userIdFilter = new CollectionUtil.Filter<User>() {
        @Override
        public boolean test(User user) {
            return user != null && user.getUserId() != null;
        }
    };

    protected boolean hasMore;

    protected UserModel userModel;

    /**
     * Starts empty rather than null, so getCount works before any setUsers call; setUsers replaces
     * the list instead of adding to it.
     */
    private List<User> users = new ArrayList<>();

    /**
     * The UserModel comes from the application component at construction, so that component must
     * exist before any subclass is created.
     */
    public UserListViewBundle() {
        userModel = App.getApplicationComponent().getUserModel();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 返回结果已经经过{@link #userIdFilter}过滤
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * Stores the result of filtering with userIdFilter; for example [A with id 1, null, B with
     * null id] keeps only A.
     */
    public void setUsers(List<User> users) {
        this.users = CollectionUtil.filter(users, userIdFilter);
    }

    /**
     * Null for a null or empty list; otherwise the last entry's id, so [A, B] gives B's id.
     */
    public String getLastUserId() {
        if (CollectionUtil.isNullOrEmpty(users)) {
            return null;
        }
        User lastUser = users.get(users.size() - 1);
        return lastUser == null ? null : lastUser.getUserId();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new UserAdapter();
    }

    public class UserAdapter extends BaseAdapter {
        protected UserListItemViewBundle currentItem = null;

        /**
         * The index is the view type: 0 is the default item, 1 the item used when getItemViewType
         * returns 1.
         */
        protected List<Class<? extends UserListItemViewBundle>> itemBundleClasses = new ArrayList<Class<? extends UserListItemViewBundle>>() {
            {
                add(UserListItemViewBundle.class);
                add(NonFriendListItemViewBundle.class);
            }
        };

        /**
         * Parallel to itemBundleClasses with one controller per view type; both types use
         * UserItemController.
         */
        protected List<Class<? extends UserItemController>> itemControllerClasses = new ArrayList<Class<? extends UserItemController>>() {
            {
                add(UserItemController.class);
                add(UserItemController.class);
            }
        };

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        public List<Class<? extends UserListItemViewBundle>> getItemBundleClasses() {
            return itemBundleClasses;
        }

        public List<Class<? extends UserItemController>> getItemControllerClasses() {
            return itemControllerClasses;
        }

        @Override
        public int getViewTypeCount() {
            // Two bundle classes give two view types, so ListView recycles a row only into a row
            // of the same type.
            return getItemBundleClasses().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Relation type 0 selects type 1, the non-friend item; any other relation type, or a
            // null user, selects type 0.
            int result = 0;
            TinyUser user = getUser(position);
            if (user != null) {
                switch (user.getRelationType()) {
                    case 0:
                        result = 1;
                        break;
                }
            }
            return result;
        }

        /**
         * 返回正常情况下 Adapter 里存在的 item 数
         */
        @Override
        public int getCount() {
            return users.size();
        }

        public TinyUser getUser(int position) {
            return (TinyUser) users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            // Builds the bundle and controller classes chosen for this row's view type via Pan,
            // handing over the parent and the recycled convertView.
            currentItem =
                            (UserListItemViewBundle) Pan.with(getActivity(), getBundleClass(type))
                                            .controlledBy(getControllerClass(type))
                                            .inflate(parent, convertView, false);
            currentItem.setUser(getUser(position));
            currentItem.setShowRelation(getHasMore());
            // Every row but the last shows a divider: with 3 users, positions 0 and 1 get one and
            // position 2 does not.
            currentItem.setDividerVisible(position < getCount() - 1);
            currentItem.render();
            return currentItem.getRootView();
        }

        /**
         * Indexed by the view type from getItemViewType, not by list position.
         */
        protected Class<? extends UserItemController> getControllerClass(int position) {
            return getItemControllerClasses().get(position);
        }

        protected Class<? extends UserListItemViewBundle> getBundleClass(int position) {
            return getItemBundleClasses().get(position);
        }
    }
}
