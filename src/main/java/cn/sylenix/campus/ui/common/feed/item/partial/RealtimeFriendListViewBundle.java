/*
 * Shows one user's friends as a vertical list, under an inner-page top bar titled with that user's
 * name. Callers set the user and the list, then call render or refresh. onInit must already have
 * run, because it creates the adapter and the top bar that refresh uses. The adapter reads the
 * bundle's friends field at bind time and gives each row the bundle's user plus one friend, so
 * every row shows the same main avatar beside a different friend. Tapping either the main avatar
 * or the friend area opens that person's profile.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.TextAppearanceSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@Xml(R.layout.layout_realtime_friends_list)
public class RealtimeFriendListViewBundle extends ViewBundle {

    @Bind(R.id.friend_list)
    RecyclerView vFriendList;
    InnerpageTopbarViewBundle topbar;

    private User user;
    /**
     * Starts empty, so getItemCount returns 0 before setFriends is called. setFriends stores the
     * caller's reference as is, so later changes to that list appear on the next refresh.
     */
    private List<User> friends = new ArrayList<>();
    private FriendAdapter adapter;

    public RealtimeFriendListViewBundle setUser(User user) {
        this.user = user;
        return this;
    }

    public RealtimeFriendListViewBundle setFriends(@NonNull List<User> friends) {
        this.friends = friends;
        return this;
    }

    @Override
    public ViewModel render() {
        return refresh();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The inflater comes from the hosting activity, so rows inflate with its theme; the layout
        // manager uses the application context.
        adapter = new FriendAdapter(getActivity().getLayoutInflater());
        vFriendList.setAdapter(adapter);
        vFriendList.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        topbar = (InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView());
    }

    /**
     * Rebinds every row from the current friends field, then rebuilds the title as the user's name
     * followed by the fixed suffix. With no user the title is the suffix alone.
     */
    public RealtimeFriendListViewBundle refresh() {
        adapter.notifyDataSetChanged();
        String title = user == null ? "" : user.getUserNameNonNull();
        topbar.setTitle(title + "的好友")
                .apply();
        return this;
    }

    /**
     * This is a raw RecyclerView.Adapter, so the framework callbacks cast to and from
     * FriendHolder. Every holder is made by createHolder, which keeps the cast in onBindViewHolder
     * valid.
     */
    public class FriendAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FriendHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public FriendAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public FriendHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_realtime_friend_list_item,
                    parent, false);
            return new FriendHolder(view);
        }

        /**
         * Pairs the outer bundle's user, not a per-row user, with the friend at this position. A
         * null entry or a null outer user hides the row inside bindUsers.
         */
        public void bindHolder(FriendHolder holder, int position) {
            User user = friends.get(position);
            holder.bindUsers(RealtimeFriendListViewBundle.this.user, user);
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }

    }

    public class FriendHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar_riv)
        RoundedImageView vAvatarRiv;
        @Bind(R.id.item_friend_avatar_riv)
        RoundedImageView vItemFriendAvatarRiv;
        @Bind(R.id.item_friend_username_tv)
        TextView vItemFriendUsernameTv;
        @Bind(R.id.item_friend_info_tv)
        TextView vItemFriendInfoTv;
        @Bind(R.id.one_relation_rl)
        RelativeLayout vOneRelationRl;

        private Picasso picasso = App.getApplicationComponent().getPicasso();
        /**
         * Kept from the last full bind so the click handlers know which profile to open; both are
         * null until a row is first bound.
         */
        private User avatarUser, infoUser;

        public FriendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindUsers(User mainUser, User oneRelation) {
            // If either user is missing, binding is skipped and only this row is hidden.
            if (mainUser == null || oneRelation == null) {
                ViewUtils.hideViews(itemView);
                return;
            }
            // Shows the row again before binding, because a recycled holder may have been hidden
            // for an earlier position.
            ViewUtils.showViews(itemView);
            this.avatarUser = mainUser;
            this.infoUser = oneRelation;
            bindAvatar(mainUser);
            bindInfo(oneRelation);
        }

        protected void bindInfo(User user) {
            loadAvatar(user, vItemFriendAvatarRiv);
            // Builds the name line: the user's name in the default style, then " | " and the
            // profile summary in UserListInfoStyle, added only when the summary is non-empty.
            TextAppearanceSpanBuilder builder = new TextAppearanceSpanBuilder();
            builder.append(user.getUserNameNonNull());
            String summary = UserInfoConstants.getProfileSummary(user);
            if (!TextUtils.isEmpty(summary)) {
                builder.appendStyled(" | " + summary,
                        R.style.UserListInfoStyle);
            }
            Spannable spannable = builder.build();
            vItemFriendUsernameTv.setText(spannable, TextView.BufferType.SPANNABLE);
            // The second line uses the first case that applies. A friend level shows its own text
            // and colour resources. Otherwise the socialships text is shown, and failing that the
            // people_may_know string; both of these use the not_friend colour.
            if (user.getFriendLevelInfo() != null) {
                TinyUser.FriendLevelInfo info = user.getFriendLevelInfo();
                ViewUtils.setTextRes(vItemFriendInfoTv, info.textRes);
                ViewUtils.setTextColorRes(vItemFriendInfoTv, info.colorRes);
            } else if (!TextUtils.isEmpty(user.getSocialships())) {
                ViewUtils.setTextSafe(vItemFriendInfoTv, user.getSocialships());
                ViewUtils.setTextColorRes(vItemFriendInfoTv, R.color.not_friend);
            } else {
                ViewUtils.setTextRes(vItemFriendInfoTv, R.string.people_may_know);
                ViewUtils.setTextColorRes(vItemFriendInfoTv, R.color.not_friend);
            }
        }

        protected void bindAvatar(User user) {
            loadAvatar(user, vAvatarRiv);
        }

        /**
         * With a user, Picasso loads the middle-size avatar URL and shows the placeholder while
         * loading and on error. fit() waits until the view is measured, then the image is
         * center-cropped. With no user the placeholder is set directly. The parameter hides the
         * field of the same name, so the target is whichever view the caller passes.
         */
        private void loadAvatar(User user, ImageView vAvatarRiv) {
            if (user != null) {
                picasso.load(ImageUrlUtils.toMiddleUrl(user.getAvatar()))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .fit().centerCrop()
                        .into(vAvatarRiv);
            } else {
                ViewUtils.setImageResourceSafe(vAvatarRiv, R.drawable.image_placeholder);
            }
        }

        @OnClick(R.id.avatar_riv)
        public void onMainAvatarClick() {
            // The null check covers a tap on a row that has never been bound with both users.
            if (avatarUser != null) {
                getActivity().startActivity(ProfileActivity.newIntent(avatarUser.getUserId()));
            }
        }

        @OnClick(R.id.one_relation_rl)
        public void onFriendInfoClick() {
            if (infoUser != null) {
                getActivity().startActivity(ProfileActivity.newIntent(infoUser.getUserId()));
            }
        }

    }


}
