/*
 * Opens the friend list screen for one user. createIntent packs the user id and a showSelf flag,
 * and onCreate reads them back. It then builds a FriendListViewBundle with its
 * FriendListController, passes both values on and renders it.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.content.Intent;
import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;

/**
 * 查看单个用户的所有好友，需要传入 userId。
 */
public class MyFriendsActivity extends PanFragmentActivity {

    public static final String EXTRA_USER_ID = "userId";

    public static final String EXTRA_SHOW_SELF = "showSelf";

    private String userId;

    public static Intent createIntent(String userId, boolean showSelf) {
        Intent i = new Intent(App.getInstance(), MyFriendsActivity.class);
        i.putExtra(EXTRA_USER_ID, userId);
        i.putExtra(EXTRA_SHOW_SELF, showSelf);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the extras are checked, so a missing intent or user id finishes
        // the activity after the content view is already in place.
        setContentView(R.layout.activity_my_friends);

        Intent i = getIntent();
        if(i == null) {
            finish();
            return;
        } else {
            userId = i.getStringExtra(EXTRA_USER_ID);
            boolean showSelf = i.getBooleanExtra(EXTRA_SHOW_SELF, false);
            if(userId == null) {
                finish();
                return;
            }
                FriendListViewBundle b = Pan.with(this, FriendListViewBundle.class)
                        .controlledBy(FriendListController.class)
                        .build();

                b.setUserId(userId);
                b.setShowSelf(showSelf);
                b.render();
        }

    }

    /**
     * Returns the id read in onCreate. It is null before then, or when the extra was missing.
     */
    public String getUserId2() {
        return userId;
    }
}
