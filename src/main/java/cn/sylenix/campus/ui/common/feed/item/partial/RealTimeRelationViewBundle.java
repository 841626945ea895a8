/*
 * Renders a feed item saying that one user became friends with one or more others: a clickable
 * sentence naming them, that user's avatar, and either a detail row for a single friend or a strip
 * of friend avatars. bindFeed, which setFeed also reaches, caches the relation's user and target
 * users from the feed. prepare, which render also reaches, reads those cached fields, hides the
 * whole item when there is no relation or no target users, and otherwise fills the sentence, the
 * avatar and one of the two layouts. The nested FriendAvatarViewBundle stores one strip avatar's
 * state and pushes it into its views in applyToViews.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.TextAppearanceSpanBuilder;
import cn.sylenix.campus.ui.utils.TouchSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * relationUser and friendUsers are set only by bindFeed and read by prepare and its helpers, so
 * bindFeed must run before prepare.
 */
@Xml(R.layout.realtime_relation_layout)
public class RealTimeRelationViewBundle extends FeedItemViewBundle {

    @Bind(R.id.feed_content) TextView vFeedContent;
    @Bind(R.id.avatar_riv) ImageView vAvatar;
    @Bind(R.id.one_relation_rl) RelativeLayout vOneRelation;
    @Bind(R.id.friend_avatar_wrapper) LinearLayout vFriendAvatarContainer;
    @Bind(R.id.item_friend_avatar_riv) RoundedImageView vItemFriendAvatarRiv;
    @Bind(R.id.item_friend_username_tv) TextView vItemFriendUsernameTv;
    @Bind(R.id.item_friend_info_tv) TextView vItemFriendInfoTv;

    private User relationUser;
    /**
     * Starts empty, but bindFeed may replace it with null or with the relation's own list; prepare
     * checks it before calling the two layout binders, and bindFeedContent checks it again.
     */
    private List<User> friendUsers = new ArrayList<>();
    /**
     * Fetched once when the bundle is created; a click on a friend's name registers that friend
     * with it before the profile opens.
     */
    private UserModel userModel = App.getApplicationComponent().getUserModel();

    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindFeed(feed);
    }

    @Override
    public ViewModel render() {
        return prepare();
    }

    /**
     * With no feed or no relation both cached fields become null, so a reused bundle cannot keep
     * the previous item's users. The feed itself goes through super.setFeed, which is where
     * prepare reads feed from.
     */
    public RealTimeRelationViewBundle bindFeed(Feed feed) {
        super.setFeed(feed);
        if (feed != null && feed.getRelation() != null) {
            this.relationUser = feed.getRelation().getUser();
            this.friendUsers = feed.getRelation().getToUsers();
        } else {
            this.relationUser = null;
            this.friendUsers = null;
        }
        return this;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Without this movement method the touchable spans built in bindFeedContent would not get
        // touch events, so their click listeners would never fire.
        vFeedContent.setMovementMethod(TouchMovementMethod.INSTANCE);
    }

    @Override
    public FeedItemViewBundle prepare() {
        super.prepare();
        // A null feed changes nothing; only a non-null feed decides between hiding and showing the
        // item.
        if (feed != null) {
            if (feed.getRelation() == null) {
                ViewUtils.hideViews(this.getRootView());
            } else if (CollectionUtil.isNullOrEmpty(friendUsers)) {
                ViewUtils.hideViews(this.getRootView());
            } else {
                ViewUtils.showViews(this.getRootView());
                bindFeedContent();
                loadAvatar();
                // Two or more friends get the avatar strip and exactly one gets the detail row;
                // the list is known to be non-empty at this point.
                if (friendUsers.size() > 1) {
                    bindFriendAvatars();
                } else {
                    bindOneRelation();
                }
            }
        }
        return this;
    }

    protected void loadAvatar() {
        // Without a relation user or avatar the placeholder itself is loaded, so a recycled view
        // never keeps the previous item's avatar.
        if (relationUser != null && relationUser.getAvatar() != null) {
            String url = ImageUrlUtils.toMiddleUrl(relationUser.getAvatar());

            App.getApplicationComponent().getPicasso().load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .centerCrop()
                    .fit().transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(vAvatar);
        } else {
            App.getApplicationComponent().getPicasso()
                    .load(R.drawable.image_placeholder)
                    .centerCrop()
                    .fit().transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(vAvatar);
        }
    }

    protected void bindOneRelation() {
        // The strip is hidden first, since the same views may have shown a multi-friend item
        // before.
        ViewUtils.hideViews(vFriendAvatarContainer);
        ViewUtils.showViews(vOneRelation);
        User friendUser = friendUsers.get(0);
        // A null first entry hides the row instead of showing empty fields.
        if (friendUser == null) {
            ViewUtils.hideViews(vOneRelation);
        } else {
            String url = ImageUrlUtils.toMiddleUrl(friendUser.getAvatar());
            App.getApplicationComponent().getPicasso().load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .centerCrop()
                    .fit().transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(vItemFriendAvatarRiv);

            TextAppearanceSpanBuilder builder = new TextAppearanceSpanBuilder();
            builder.append(friendUser.getUserNameNonNull());
            String profileSummary = UserInfoConstants.getProfileSummary(friendUser);
            // The summary is appended after a " | " separator in UserListInfoStyle; when it is
            // empty only the name is shown.
            if (!TextUtils.isEmpty(profileSummary)) {
                builder.appendStyled(" | " + profileSummary, R.style.UserListInfoStyle);
            }
            Spannable spannable = builder.build();
            vItemFriendUsernameTv.setText(spannable, TextView.BufferType.SPANNABLE);

            // The info line is chosen in order: the friend level's text and colour first, then the
            // socialships text in the not_friend colour, and otherwise the people_may_know string
            // in that same colour.
            if (friendUser.getFriendLevelInfo() != null) {
                TinyUser.FriendLevelInfo levelInfo = friendUser.getFriendLevelInfo();
                ViewUtils.setTextRes(vItemFriendInfoTv, levelInfo.textRes);
                ViewUtils.setTextColorRes(vItemFriendInfoTv, levelInfo.colorRes);
            } else if (!TextUtils.isEmpty(friendUser.getSocialships())) {
                ViewUtils.setTextSafe(vItemFriendInfoTv, friendUser.getSocialships());
                ViewUtils.setTextColorRes(vItemFriendInfoTv, R.color.not_friend);
            } else {
                ViewUtils.setTextRes(vItemFriendInfoTv, R.string.people_may_know);
                ViewUtils.setTextColorRes(vItemFriendInfoTv, R.color.not_friend);
            }
        }
    }

    protected void bindFriendAvatars() {
        ViewUtils.hideViews(vOneRelation);
        ViewUtils.showViews(vFriendAvatarContainer);
        // Clears the avatars added by an earlier bind so they are not shown twice.
        vFriendAvatarContainer.removeAllViews();
        int maxFriendCount = getMaxAvatarCount();
        int totalCount = friendUsers.size();
        for (int position = 0; position < friendUsers.size(); ++position) {
            // Stops at the count that fits the screen, while totalCount keeps the full list size
            // for the cover text. If getMaxAvatarCount returns zero or less, no avatar is added.
            if (position >= maxFriendCount) {
                break;
            }
            User user = friendUsers.get(position);
            // A null entry adds no view but still uses up one position towards the limit.
            if (user != null) {
                String url = ImageUrlUtils.toMiddleUrl(user.getAvatar());
                FriendAvatarViewBundle bundle = Pan.with(getActivity(), FriendAvatarViewBundle.class)
                    .inflate(null, null, false);
                // The first applyToViews pushes the bundle's initial state; only the second call
                // uses the cover, URL and count set in between. The cover shows only on the last
                // slot that fits, and only when friends overflow: with 4 slots and 8 friends,
                // position 3 shows the cover with the text 8.
                bundle.applyToViews()
                        .setCoverVisible(totalCount > maxFriendCount && position == maxFriendCount - 1)
                        .setAvatarUrl(url)
                        .setTotalCount(totalCount)
                        .applyToViews();
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // This 10dp right margin is the avatarPadding that getMaxAvatarCount allows for
                // each avatar.
                vlp.rightMargin = ViewUtils.dpToPx(10);

                vFriendAvatarContainer.addView(bundle.getRootView(), vlp);
            }
        }
    }

    /**
     * 获取弹性头像最多显示个数
     */
    protected int getMaxAvatarCount() {
        // The screen width minus 38dp of padding, one avatar width and a further 55dp is divided
        // by one avatar width plus its 10dp gap. With a 1080px screen, 3px per dp and a 120px
        // avatar: (1080 - 114 - 120 - 165) / (120 + 30) = 681 / 150 = 4 by integer division.
        int horizontalPadding = ViewUtils.dpToPx(38);
        int avatarPadding = ViewUtils.dpToPx(10);
        int avatarWidth = ViewUtils.getDimensionPixelSize2(R.dimen.feed_avatar_width);
        return (ViewUtils.getScreenWidth() - horizontalPadding - avatarWidth - ViewUtils.dpToPx(55))
                / (avatarWidth + avatarPadding);
    }

    /**
     * Clears the text without a relation user, their id, or friends, so no earlier content
     * remains.
     */
    protected void bindFeedContent() {
        if (this.relationUser == null
                || CollectionUtil.isNullOrEmpty(this.friendUsers)
                || this.relationUser.getUserId() == null) {
            vFeedContent.setText("");
            return;
        }

        TouchSpanBuilder builder = new TouchSpanBuilder();

        // user
        builder.appendColorRes(
                relationUser.getUserName(),
                R.color.selector_common_clickable_text_bg,
                R.color.shit_blue,
                new OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, TouchableSpan span) {
                        // The profile opens only when Sentinel.tryOpenCampusInfo returns false.
                        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                            startActivity( ProfileActivity.newIntent(relationUser.getUserId()) );
                        }
                    }
                });

        // 与
        builder.append("与");

        // friends
        for (int i = 0; i < this.friendUsers.size(); i++) {
            // At most five friends are named in the sentence, whatever the avatar strip can hold.
            if (i >= 5) {
                break;
            }
            // Declared final so the click listener below can capture this user.
            final User user = friendUsers.get(i);

            if (user != null) {
                builder.appendColorRes(
                        user.getUserName(),
                        R.color.selector_common_clickable_text_bg,
                        R.color.shit_blue,
                        new OnSpanClickListener() {
                            @Override
                            public void onSpanClick(View widget, TouchableSpan span) {
                                userModel.addUser(user);
                                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                                    startActivity(ProfileActivity.newIntent( user.getUserId() ));
                                }
                            }
                        }
                    );

                // A separator follows each listed name except the last one listed.
                if (i < Math.min(this.friendUsers.size(), 5) - 1) {
                    // With 3 friends the separator follows indices 0 and 1; with 8 it follows
                    // indices 0 to 3, and the fifth name ends the list.
                    builder.append("、");
                }
            }
        }
        // For more than one friend the full list size is written, not the five-name cap, so eight
        // friends give five names followed by a count of 8. The count span has a transparent
        // background and a click listener that does nothing.
        if (this.friendUsers.size() > 1) {
            builder.append("等")
                    .appendColorRes(
                            this.friendUsers.size() + "",
                            R.color.transparent,
                            R.color.btn_normal,
                            new OnSpanClickListener() {
                                @Override
                                public void onSpanClick(View widget, TouchableSpan span) {
                                }
                            })
                    .append("位");
        }

        // 同学成为了好友
        builder.append("同学成为了好友");

        Spannable spannable = builder.build();
        vFeedContent.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Setters only store values and return this for chaining; nothing reaches the views until
     * applyToViews runs, which render also calls.
     */
    @Xml(R.layout.piece_relation_avatar)
    public static class FriendAvatarViewBundle extends ViewBundle {

        @Bind(R.id.avatar_riv) RoundedImageView vAvatarRiv;
        @Bind(R.id.cover_text) TextView vCoverText;

        private int totalCount;
        private boolean coverVisible;
        private String avatarUrl;

        @Override
        public ViewModel render() {
            return applyToViews();
        }

        public int getTotalCount() {
            return totalCount;
        }

        public FriendAvatarViewBundle setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public boolean getCoverVisible() {
            return coverVisible;
        }

        public FriendAvatarViewBundle setCoverVisible(boolean coverVisible) {
            this.coverVisible = coverVisible;
            return this;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public FriendAvatarViewBundle setAvatarUrl(String avatarUrl) {
            // Null becomes an empty string and surrounding whitespace is trimmed, so applyToViews
            // skips loading a blank URL.
            this.avatarUrl = StringUtil.nullToEmpty(avatarUrl).trim();
            return this;
        }

        /**
         * Both listener setters act on the bound views directly, so they need the views to be
         * bound first.
         */
        public FriendAvatarViewBundle setAvatarClickListener(View.OnClickListener listener) {
            vAvatarRiv.setOnClickListener(listener);
            return this;
        }

        public FriendAvatarViewBundle setCoverClickListener(View.OnClickListener listener) {
            vCoverText.setOnClickListener(listener);
            return this;
        }

        public FriendAvatarViewBundle applyToViews() {
            // With an empty URL the image view is left as it was, keeping whatever it showed
            // before.
            if (!TextUtils.isEmpty(avatarUrl)) {
                App.getApplicationComponent().getPicasso().load(avatarUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .fit().transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(vAvatarRiv);
            }
            ViewUtils.setVisible(coverVisible, vCoverText);
            // The count text is set even when the cover is hidden.
            ViewUtils.setTextSafe(vCoverText, Integer.toString(totalCount));
            return this;
        }
    }
}
