package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Relation;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.TextAppearanceSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import timber.log.Timber;

/**
 *    显示关系信息的item
 *
 */

@Xml(layout = R.layout.item_feed_relation)
public class FeedRelationViewBundle extends FeedItemViewBundle {

    @Bind(R.id.feed_relation_hint_tv) TextView relationHintTv;

    @Bind(R.id.feed_relation_user_avatar_riv) RoundedImageView userAvatarRiv;
    @Bind(R.id.feed_relation_friend_1_riv) RoundedImageView friendAvatar1Riv;
    @Bind(R.id.feed_relation_friend_2_riv) RoundedImageView friendAvatar2Riv;
    @Bind(R.id.feed_relation_more_friend_wrapper) View moreAvatarWrapper;
    @Bind(R.id.feed_relation_friend_more_riv) RoundedImageView moreFriendAvatarRiv;
    @Bind(R.id.feed_relation_more_friend_num_tv) TextView moreFriendNumTv;

    /**
     * bindItem and render both go through bindRelation, so either entry point yields the same
     * view.
     */
    @Override
    public FeedItemViewBundle bindItem() {
        return bindRelation();
    }

    @Override
    public ViewModel render() {
        return bindRelation();
    }

    public FeedRelationViewBundle bindRelation() {

        // The base item binding runs before mFeed is checked below.
        super.bindItem();

        // Any missing piece (feed, relation, user, or an empty toUsers) hides the whole item
        // rather than showing partial text.
        if (mFeed == null || mFeed.getRelation() == null) {
            Timber.w("Feed/Relation is null, won't show anything");
            ViewUtils.hide(getRootView());
            return this;
        }

        Relation relation = mFeed.getRelation();
        User u = relation.getUser();
        if (u == null) {
            Timber.w("User info is null, won't show anything");
            ViewUtils.hide(getRootView());
            return this;
        }

        final List<User> toUsers = relation.getToUsers();
        if (CollectionUtil.isEmpty(toUsers)) {
            Timber.w("ToUser is empty, won't show anything");
            ViewUtils.hide(getRootView());
            return this;
        }

        bindHintText(u, toUsers);
        bindAvatars(u , toUsers);

        return this;
    }



    private void bindAvatars(User u , final List<User> toUsers) {

        // The optional slots are hidden first, so a reused view bound earlier with more users does
        // not keep those avatars. Each slot is shown again only when its index exists and its
        // entry is non-null.
        ViewUtils.hide(friendAvatar1Riv, friendAvatar2Riv, moreAvatarWrapper);
        mPicasso.a(u.getAvatar()).d().b().a(userAvatarRiv);

        if (toUsers.size() >= 1) {
            User user = toUsers.get(0);
            if (user != null) {
                ViewUtils.show(friendAvatar1Riv);
                mPicasso.a(user.getAvatar()).d().b().a(friendAvatar1Riv);
            }
        }

        if (toUsers.size() >= 2) {
            User user = toUsers.get(1);
            if (user != null) {
                ViewUtils.show(friendAvatar2Riv);
                mPicasso.a(user.getAvatar()).d().b().a(friendAvatar2Riv);

            }
        }
        if (toUsers.size() >= 3) {
            // The wrapper appears for three or more users even if entry 2 is null.
            ViewUtils.show(moreAvatarWrapper);

            //显示其它好友的头像
            User user = toUsers.get(2);
            if (user != null) {
                mPicasso.a(user.getAvatar()).d().b().a(moreFriendAvatarRiv);
            }
        }
        if (toUsers.size() >= 4) {
            // This shows the total count, not the remainder: five users give "5".
            ViewUtils.setText(moreFriendNumTv, Integer.toString(toUsers.size()));
            ViewUtils.show(moreFriendNumTv);
        }
    }

    private void bindHintText(User u , final List<User> toUsers) {
        // The result reads "name 和 A | info，B | info 成为了好友~". With four users, " 等4人成为了好友~"
        // follows B instead. A null entry drops its own segment but keeps the rest.
        String username = u.getUserNameNonNull();
        TextAppearanceSpanBuilder spanBuilder = new TextAppearanceSpanBuilder();
        spanBuilder.append(StringUtil.toDisplayText(username), R.style.FeedBlueText)
                .append(" 和 ", R.style.RelationHintText);

        if (toUsers.size() >= 1) {
           User user = toUsers.get(0);
            if (user != null) {
                spanBuilder.append(StringUtil.toDisplayText(user.getUserNameNonNull()), R.style.FeedBlueText);
                spanBuilder.append(" |", R.style.FeedLightBlueText);
                spanBuilder.append(" " + UserInfoConstants.getUserInfo(user), R.style.RelationUserInfo);
            }
        }
        if (toUsers.size() >= 2) {
            User user = toUsers.get(1);
            if (user != null) {
                spanBuilder.append("，", R.style.RelationHintText);
                spanBuilder.append(StringUtil.toDisplayText(user.getUserNameNonNull()), R.style.FeedBlueText);
                spanBuilder.append(" |", R.style.FeedLightBlueText);
                spanBuilder.append(" " + UserInfoConstants.getUserInfo(user), R.style.RelationUserInfo);
            }
        }

        String tail = " 成为了好友~";
        // From three users on, the tail changes so the count reads as "等N人".
        if (toUsers.size() >= 3) {
            spanBuilder.append(" 等", R.style.RelationHintText);
            spanBuilder.append(Integer.toString(toUsers.size()), R.style.FeedBlueText);
            tail = "人成为了好友~";
        }
        spanBuilder.append(tail, R.style.RelationHintText);

        relationHintTv.setText(spanBuilder.build(), TextView.BufferType.SPANNABLE);
    }
}
