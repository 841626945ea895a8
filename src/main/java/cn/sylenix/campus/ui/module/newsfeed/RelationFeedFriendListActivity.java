/*
 * Shows the friends tied to one feed's relation. newIntent stores the feed id in an extra.
 * onCreate sets the layout, looks the feed up in the feed model, and fills a
 * RealtimeFriendListViewBundle with the relation's user and its target users. The activity
 * finishes before any bundle is built if the intent is missing, the id is empty, the feed is
 * unknown, the feed has no relation, the user is null or the friend list is empty.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Relation;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.common.feed.item.partial.RealtimeFriendListViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

public class RelationFeedFriendListActivity extends PanActivity {

    public static final String FEED_ID = "feedId";

    public static Intent newIntent(String feedId) {
        Intent intent = new Intent(App.getInstance(), RelationFeedFriendListActivity.class);
        intent.putExtra(FEED_ID, feedId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_realtime_friends_list);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String feedId = intent.getStringExtra(FEED_ID);
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        // A null result from findFeedById ends the activity, as does a feed whose getRelation() is
        // null.
        Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(feedId);
        if (feed == null || feed.getRelation() == null) {
            finish();
            return;
        }
        Relation relation = feed.getRelation();
        User user = relation.getUser();
        List<User> friends = relation.getToUsers();
        // Both the sender and at least one target user are needed, since the list bundle is given
        // both.
        if (user == null || CollectionUtil.isNullOrEmpty(friends)) {
            finish();
            return;
        }
        RealtimeFriendListViewBundle listBundle = Pan.with(this, RealtimeFriendListViewBundle.class).build();
        // The user and friends are set on the bundle before refresh, so refresh works with them.
        listBundle.setUser(user).setFriends(friends).refresh();
    }

}
