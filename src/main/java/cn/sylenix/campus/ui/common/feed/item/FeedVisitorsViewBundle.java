/*
 * Shows a feed item listing visitors. prepare reads the visitor list from the bound Feed and hides
 * the whole item when that list is missing or empty. Otherwise it builds a sentence of tappable
 * visitor names and fills the avatar area. A single visitor is shown through a nested user-info
 * bundle that shares this root view, and several visitors are shown as an avatar grid. onInit must
 * run before prepare, because it sets up the text view's touch handling, the grid adapter and the
 * nested bundle.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.Adapter.ImageAdapter;
import cn.sylenix.campus.ui.common.user.item.UserInfoInFeedItemViewBundle;
import cn.sylenix.campus.ui.common.user.item.VistorInfoInFeedController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.TouchSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

import java.util.ArrayList;
import java.util.List;

@Xml(R.layout.item_realtime_vistors)
public class FeedVisitorsViewBundle extends FeedItemViewBundle {

    @Bind(R.id.visits_feed)
    View visitsView;


    @Bind(R.id.vistors_tv)
    TextView vVistorsTv;

    @Bind(R.id.user_item_gv)
    MultiRowsGridView vUserGv;


    @Bind(R.id.user_info)
    View vUserInfo;

    /**
     * Created in onInit on this item's root view, so it drives the single-visitor user_info area.
     */
    UserInfoInFeedItemViewBundle userInfoBundle;

    /**
     * Read again from the feed on every prepare.
     */
    List<User> visitUsers = null;

    UserModel userModel = App.getApplicationComponent().getUserModel();

    /**
     * Holds the avatar URLs for the grid; FeedVisitorsController attaches its item click listener
     * to it.
     */
    ImageAdapter avatarAdapter = new ImageAdapter(R.layout.item_visitors_avatar);


    @Override
    public ViewModel render() {
        return prepare();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Lets the touchable name spans in the visitor sentence respond to taps.
        vVistorsTv.setMovementMethod(TouchMovementMethod.INSTANCE);

        vUserGv.setAdapter(avatarAdapter);

        userInfoBundle = (UserInfoInFeedItemViewBundle) Pan.with(getActivity(),
                UserInfoInFeedItemViewBundle.class).controlledBy(VistorInfoInFeedController.class)
                .bindView(getRootView());
    }



    @Override
    public FeedItemViewBundle prepare() {
        super.prepare();
        if (feed == null) {
            ViewUtils.hideViews(visitsView);
            return this;
        }

        // Reset before reading, so a feed without visitors does not keep the previous feed's list.
        visitUsers = null;
        Feed.Visitors visitors = feed.getVisits();
        if (visitors != null && visitors.getVisitUsers() != null) {
            visitUsers = visitors.getVisitUsers();
        }

        if (visitUsers == null || visitUsers.size() == 0) {
            ViewUtils.hideViews(visitsView);
            return this;
        }
        ViewUtils.showViews(visitsView);

        // Both steps below assume visitUsers is non-empty, which the check above guarantees.
        buildVisitorText();

        updateAvatars();

        return this;
    }

    protected void buildVisitorText() {

        final TouchSpanBuilder builder = new TouchSpanBuilder();

        // One visitor gets a single-name sentence; any other count lists every non-null name.
        if (visitUsers.size() == 1) {
            final User user = visitUsers.get(0);
            if (user == null) {
                return;
            }
            builder.append("叮~");
            builder.appendColorRes(user.getUserName(),
                    R.color.selector_common_clickable_text_bg,
                    R.color.shit_blue, new OnSpanClickListener() {
                        @Override
                        public void onSpanClick(View widget, TouchableSpan span) {
                            // On tap, each name span first lets Sentinel.tryOpenCampusInfo handle
                            // the tap. If it returns false, the span adds the user to userModel
                            // and opens that user's profile.
                            if (Sentinel.tryOpenCampusInfo(getActivity())){
                                return;
                            }
                            userModel.addUser(user);

                            startActivity(ProfileActivity.newIntent(user.getUserId()));

                        }
                    });

            builder.append("登门拜访了哊~");
            Spannable spannable = builder.build();
            vVistorsTv.setText(spannable, TextView.BufferType.SPANNABLE);

        } else {
            builder.append("叮~");
            // Finds the last non-null user, so separators go between names and the total follows
            // the last name shown. For example, [A, B, null] gives last = 1, which produces A、B
            // and then the total, taken from the list size, 3.
            int last = visitUsers.size() - 1;
            while (last > 0 && visitUsers.get(last) == null) {
                last--;
            }
            for (int i = 0; i < visitUsers.size(); i++) {
                final User user = visitUsers.get(i);
                if (user == null) {
                    continue;
                }
                builder.appendColorRes(user.getUserName(),
                        R.color.selector_common_clickable_text_bg,
                        R.color.shit_blue, new OnSpanClickListener() {
                            @Override
                            public void onSpanClick(View widget, TouchableSpan span) {
                                if (Sentinel.tryOpenCampusInfo(getActivity())){
                                    return;
                                }
                                userModel.addUser(user);
                                startActivity(ProfileActivity.newIntent(user.getUserId()));
                            }
                        });

                if (i < last) {
                    builder.append("、");
                } else {
                    builder.append("共");
                    // The count uses the same span API with a transparent background and a
                    // listener that does nothing, so it is coloured but does nothing on tap.
                    builder.appendColorRes("" + visitUsers.size(),
                            R.color.transparent,
                            R.color.btn_normal, new OnSpanClickListener() {
                                @Override
                                public void onSpanClick(View widget, TouchableSpan span) {
                                    //do nothing
                                }
                            });
                    builder.append("位童鞋登门拜访了哊");
                }
            }

            Spannable spannable = builder.build();
            vVistorsTv.setText(spannable, TextView.BufferType.SPANNABLE);
        }

    }


    protected void updateAvatars() {
        // One visitor uses the nested user-info bundle and hides the grid. Otherwise the grid is
        // shown and gets the avatar URLs of the non-null users, and notifyDataSetChanged redraws
        // it with the new list.
        if (visitUsers.size() == 1) {
            ViewUtils.showViews(vUserInfo);
            ViewUtils.hideViews(vUserGv);
            userInfoBundle.setUser(visitUsers.get(0)).render();
        }else{
            ViewUtils.showViews(vUserGv);
            ViewUtils.hideViews(vUserInfo);

            List<String> urls = new ArrayList<>();
            for(User user: visitUsers){
                if (user != null) {
                    urls.add(user.getAvatar());
                }
            }
            avatarAdapter.setItems(urls);
            avatarAdapter.notifyDataSetChanged();
        }
    }

}
