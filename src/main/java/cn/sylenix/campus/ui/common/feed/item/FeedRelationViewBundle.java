/*
 * Renders a relation feed item. It builds a styled sentence naming the main user and the users
 * they became friends with, and shows avatars for the main user and up to three of those users,
 * plus a total count from four users on. Both prepare and render run bindRelation. bindRelation
 * hides the root view when the feed, relation, user or target list is missing, and otherwise shows
 * it and fills the hint and the avatars. The avatar slots filled here use the same indexes the
 * controller reads on click.
 */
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

@Xml(R.layout.item_feed_relation)
public class FeedRelationViewBundle extends FeedItemViewBundle {

    @Bind(R.id.feed_relation_hint_tv) TextView relationHintTv;

    @Bind(R.id.feed_relation_user_avatar_riv) RoundedImageView userAvatarRiv;
    @Bind(R.id.feed_relation_friend_1_riv) RoundedImageView friendAvatar1Riv;
    @Bind(R.id.feed_relation_friend_2_riv) RoundedImageView friendAvatar2Riv;
    /**
     * Holds the third-user avatar and the count; it becomes visible once there are three or more
     * target users.
     */
    @Bind(R.id.feed_relation_more_friend_wrapper) View moreAvatarWrapper;
    @Bind(R.id.feed_relation_friend_more_riv) RoundedImageView moreFriendAvatarRiv;
    @Bind(R.id.feed_relation_more_friend_num_tv) TextView moreFriendNumTv;

    /**
     * prepare and render both go through bindRelation, so either entry point yields the same
     * view.
     */
    @Override
    public FeedItemViewBundle prepare() {
        return bindRelation();
    }

    @Override
    public ViewModel render() {
        return bindRelation();
    }

    /**
     * Returns this on every path, so prepare and render can return it directly. Each early exit
     * logs a warning before hiding the item.
     */
    public FeedRelationViewBundle bindRelation() {

        // The base item binding runs before feed is checked below.
        super.prepare();

        if (feed == null || feed.getRelation() == null) {
            Timber.w("Feed/Relation is null, won't show anything");
            ViewUtils.hideViews(getRootView());
            return this;
        }

        Relation relation = feed.getRelation();
        User u = relation.getUser();
        if (u == null) {
            Timber.w("User info is null, won't show anything");
            ViewUtils.hideViews(getRootView());
            return this;
        }

        final List<User> toUsers = relation.getToUsers();
        // After this check toUsers has at least one entry, which bindHintText and bindAvatars rely
        // on.
        if (CollectionUtil.isNullOrEmpty(toUsers)) {
            Timber.w("ToUser is empty, won't show anything");
            ViewUtils.hideViews(getRootView());
            return this;
        }

        // The root must be shown again explicitly, because an earlier call on this bundle with
        // missing data may have hidden it.
        ViewUtils.showViews(getRootView());
        bindHintText(u, toUsers);
        bindAvatars(u , toUsers);

        return this;
    }



    private void bindAvatars(User u , final List<User> toUsers) {

        // All optional slots are hidden first so that rebinding with fewer users clears stale
        // ones. For example, binding four users and then one leaves only the first friend avatar
        // visible.
        ViewUtils.hideViews(friendAvatar1Riv, friendAvatar2Riv, moreAvatarWrapper, moreFriendNumTv);
        mPicasso.load(u.getAvatar()).centerCrop().fit().into(userAvatarRiv);

        // A null entry leaves its slot hidden; the later size checks still use the full list size.
        if (toUsers.size() >= 1) {
            User user = toUsers.get(0);
            if (user != null) {
                ViewUtils.showViews(friendAvatar1Riv);
                mPicasso.load(user.getAvatar()).centerCrop().fit().into(friendAvatar1Riv);
            }
        }

        if (toUsers.size() >= 2) {
            User user = toUsers.get(1);
            if (user != null) {
                ViewUtils.showViews(friendAvatar2Riv);
                mPicasso.load(user.getAvatar()).centerCrop().fit().into(friendAvatar2Riv);

            }
        }
        // The wrapper is shown for three or more users; a null third entry only skips the image
        // load.
        if (toUsers.size() >= 3) {
            ViewUtils.showViews(moreAvatarWrapper);

            //显示其它好友的头像
            User user = toUsers.get(2);
            if (user != null) {
                mPicasso.load(user.getAvatar()).centerCrop().fit().into(moreFriendAvatarRiv);
            }
        }
        // The number shown is the whole list size, not the count beyond the visible avatars. For
        // example, five target users show "5".
        if (toUsers.size() >= 4) {
            ViewUtils.setTextSafe(moreFriendNumTv, Integer.toString(toUsers.size()));
            ViewUtils.showViews(moreFriendNumTv);
        }
    }

    /**
     * Appends styled pieces in order: the main name, " 和 ", then for each of the first two
     * non-null users their name, " |" and a profile summary. With main user A and targets B, C, D
     * this gives "A 和 B | …，C | … 等3人成为了好友~".
     */
    private void bindHintText(User u , final List<User> toUsers) {
        String username = u.getUserNameNonNull();
        TextAppearanceSpanBuilder spanBuilder = new TextAppearanceSpanBuilder();
        spanBuilder.appendStyled(StringUtil.nullToEmpty(username), R.style.FeedBlueText)
                .appendStyled(" 和 ", R.style.RelationHintText);

        if (toUsers.size() >= 1) {
           User user = toUsers.get(0);
            if (user != null) {
                spanBuilder.appendStyled(StringUtil.nullToEmpty(user.getUserNameNonNull()), R.style.FeedBlueText);
                spanBuilder.appendStyled(" |", R.style.FeedLightBlueText);
                spanBuilder.appendStyled(" " + UserInfoConstants.getProfileSummary(user), R.style.RelationUserInfo);
            }
        }
        if (toUsers.size() >= 2) {
            User user = toUsers.get(1);
            if (user != null) {
                // The full-width comma separates the second user from the first user's summary.
                spanBuilder.appendStyled("，", R.style.RelationHintText);
                spanBuilder.appendStyled(StringUtil.nullToEmpty(user.getUserNameNonNull()), R.style.FeedBlueText);
                spanBuilder.appendStyled(" |", R.style.FeedLightBlueText);
                spanBuilder.appendStyled(" " + UserInfoConstants.getProfileSummary(user), R.style.RelationUserInfo);
            }
        }

        // With one or two users the sentence ends with " 成为了好友~". From three users on, " 等", the
        // total count in blue and "人成为了好友~" are appended instead.
        String tail = " 成为了好友~";
        if (toUsers.size() >= 3) {
            spanBuilder.appendStyled(" 等", R.style.RelationHintText);
            spanBuilder.appendStyled(Integer.toString(toUsers.size()), R.style.FeedBlueText);
            tail = "人成为了好友~";
        }
        spanBuilder.appendStyled(tail, R.style.RelationHintText);

        // The SPANNABLE buffer type keeps the text appearance spans built above.
        relationHintTv.setText(spanBuilder.build(), TextView.BufferType.SPANNABLE);
    }
}
