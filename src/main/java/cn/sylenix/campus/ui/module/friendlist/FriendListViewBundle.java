/*
 * Shows a user's friend list with a title that depends on whose list it is, a label above each new
 * group of friends, and a count footer after the last friend. autoRender and render both read the
 * list stored for userId from the user model. The adapter adds one footer row, and isListEmpty
 * subtracts it again, so an empty list still has that row.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.common.user.UserListViewBundle;
import cn.sylenix.campus.util.FailFast;

import java.util.ArrayList;

@Xml(R.layout.activity_my_friends)
public class FriendListViewBundle extends UserListViewBundle {
    InnerpageTopbarViewBundle topBar;
    protected String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowSelf(boolean showSelf) {
        // The own list; render() and the rows read it back through getHasMore().
        this.hasMore = showSelf;
    }

    @Override protected void onInit() {
        super.onInit();
        topBar = Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                             .controlledBy(GeneralTopbarController.class)
                             .bindView(getRootView());
    }

    @Override public void autoRender() {
        ListWrapper<User> wrapper = userModel.getFriendList(getUserId());
        // A missing wrapper or item list becomes an empty list, so setUsers never gets null.
        setUsers(wrapper != null && wrapper.getItems() != null ? wrapper.getItems() : new ArrayList<User>());
    }

    @Override public ViewModel render() {
        super.render();
        // Another user's list is titled with its count; the own list (showSelf) is 我的好友.
        if (!getHasMore()) {
            ListWrapper<User> list = userModel.getFriendList(getUserId());
            // A missing list counts as zero; for example, five stored friends give TA的好友(5).
            int count = list != null ? list.getCount() : 0;
            if (count <= 0) {
                topBar.setTitle("暂无好友");
            } else {
                topBar.setTitle(String.format("TA的好友(%d)", count));
            }
        } else {
            topBar.setTitle("我的好友");
            // The right image opens the upload-address-book dialog, on the own list only.
            topBar.setRightImage(R.drawable.selector_tele_icon);
        }
        topBar.apply();
        return this;
    }

    /**
     * Adds one footer row after the users, with its own view type just past the item bundle types.
     */
    public class FriendAdapter extends UserAdapter {
        public static final int FOOTER_VIEW_TYPE = 0;
        public final int[] extraViewTypes = { FOOTER_VIEW_TYPE };
        private ViewBundle owner;

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        public FriendAdapter(ViewBundle owner) {
            this.owner = owner;
        }

        @Override public int getViewTypeCount() {
            // One extra type for the footer: with two item bundle classes, rows use types 0 and 1
            // and the footer uses 2, for a count of 3.
            return getItemBundleClasses().size() + extraViewTypes.length;
        }

        @Override public int getItemViewType(int position) {
            if (position >= getUsers().size()) {
                return FOOTER_VIEW_TYPE + getItemBundleClasses().size();
            }
            return super.getItemViewType(position);
        }

        @Override public TinyUser getUser(int position) {
            // Positions past the users, such as the footer, give null rather than failing.
            if (position >= super.getCount()) {
                return null;
            }
            return super.getUser(position);
        }

        @Override public int getCount() {
            // Always one more than the users, so even an empty list has the footer row.
            return getUsers().size() + 1;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View convertedView = null;
            // Every position before the last is a friend; the last is the footer.
            if (position < getCount() - 1) {
                // Reads currentItem after super.getView, gives it its group label and renders it.
                super.getView(position, convertView, parent);
                String levelTitle = getFriendLevelTitle(position);
                currentItem.setLabelText(levelTitle);
                currentItem.render();
                convertedView = currentItem.getRootView();
            } else { /* FriendAdapter.FOOTER_VIEW_TYPE */
                // The footer is inflated anew on each call and ignores convertView; with 12 users
                // it reads 12位好友.
                ViewGroup footerView = (ViewGroup) owner.getActivity()
                                                        .getLayoutInflater()
                                                        .inflate(R.layout.footer_friends_count, null);
                convertedView = footerView;
                TextView countTv = (TextView) footerView.findViewById(R.id.activity_my_friends_count_tv);
                countTv.setText(super.getCount() + "位好友");
            }

            return convertedView;
        }


        /**
         * Returns a label only where a new group starts, and null otherwise. The first row gets 官方
         * for user type 101, else its level text. A later official row gets 官方 only after a
         * non-official row. A later other row gets level text only when its friend level differs
         * from the row above. For levels 1, 1, 2 the labels are level-1 text, null, level-2 text.
         */
        private String getFriendLevelTitle(int position) {
            TinyUser item = getUser(0);
            String levelTitle = null;
            // The casts below need User items; FailFast.fail runs when the first item is not one.
            if (item instanceof User) {
                User user = (User) getUser(position);
                if (user != null) {
                    if (position == 0) {
                        if (user.getUserType() == 101) {
                            levelTitle = "官方";
                        } else {
                            if (user.getFriendLevelInfo() != null) {
                                levelTitle = App.getInstance().getString(user.getFriendLevelInfo().textRes);
                            }
                        }
                    } else {
                        User preUser = (User) getUser(position - 1);
                        if (user.getUserType() == 101) {
                            if (preUser.getUserType() != 101) {
                                levelTitle = "官方";
                            }
                        } else {
                            if (preUser != null && preUser.getFriendLevel() != user.getFriendLevel()) {
                                if (null != user.getFriendLevelInfo()) {
                                    levelTitle = App.getInstance().getString(user.getFriendLevelInfo().textRes);
                                }
                            }
                        }
                    }
                }
            } else {
                FailFast.fail("说好的User呢，为什么要改成TinyUser，我还要强转类型呢，改之前跟我说一声！ By QZ");
            }
            return levelTitle;
        }
    }

    @Override protected BaseAdapter createAdapter() {
        return new FriendAdapter(this);
    }

    @Override
    public boolean isListEmpty() {
        // Subtracts the footer row, so an adapter count of 1 means no friends.
        int count = adapter.getCount();
        return ((count - 1) == 0);
    }
}
