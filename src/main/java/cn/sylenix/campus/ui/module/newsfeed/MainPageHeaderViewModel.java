package cn.sylenix.campus.ui.module.newsfeed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Cover;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import com.makeramen.roundedimageview.RoundedImageView;

@Xml(R.layout.piece_main_page_header)
public class MainPageHeaderViewModel extends ViewBundle {

    /**
     * Computed once in the constructor from screen metrics; onInit applies the same value to the
     * content wrapper, so getHeaderHeight() and the laid-out height agree.
     */
    private final int headerHeight;
    private UserModel userModel;
    @Bind(R.id.main_page_header_bg)
    ImageView vMainPageHeaderBg;
    @Bind(R.id.user_name_tv)
    TextView vUserNameTv;
    @Bind(R.id.visitor_count_tv)
    TextView vVisitorCountTv;
    @Bind(R.id.friend_count_tv)
    TextView vFriendCountTv;
    @Bind(R.id.school_tv)
    TextView vSchoolTv;
    @Bind(R.id.avatar_riv)
    RoundedImageView vAvatarRiv;
    @Bind(R.id.user_info_wrapper)
    View vUserInfoWrapper;
    @Bind(R.id.visitor_count_wrapper)
    LinearLayout vVisitorCountWrapper;
    @Bind(R.id.content_wrapper)
    RelativeLayout vContentWrapper;

    @Override
    public ViewModel render() {
        return refresh();
    }

    public MainPageHeaderViewModel() {
        userModel = App.getApplicationComponent().getUserModel();
        headerHeight = computeHeaderHeight();
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    protected int computeHeaderHeight() {
        // Integer division truncates. For example, with a 1920 px screen, a 75 px status bar and
        // 90 dp = 270 px, the height is 480 - 75 + 270 = 675.
        return ViewUtils.getScreenHeight() / 4 - ViewUtils.getStatusBarHeight() + ViewUtils.dpToPx(90);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Overrides the layout height with headerHeight; requestLayout is needed for the changed
        // params to take effect.
        vContentWrapper.getLayoutParams().height = headerHeight;
        vContentWrapper.requestLayout();
    }

    public MainPageHeaderViewModel refresh() {
        User user = App.getApplicationComponent().getAccountModel().getUser();
        // With no current user the whole header is hidden and no field is bound. refresh never
        // shows the root again.
        if (user == null) {
            ViewUtils.hideViews(getRootView());
            return this;
        }
        bindAvatar(user);
        bindCover(user);
        bindUserInfo(user);
        return this;
    }

    protected void bindUserInfo(User user) {
        String userName = user.getUserName();
        // A null or empty name shows the gray placeholder text instead.
        if (!TextUtils.isEmpty(userName)) {
            ViewUtils.setTextSafe(vUserNameTv, userName);
            ViewUtils.setTextColorRes(vUserNameTv, R.color.shit_black);
        } else {
            ViewUtils.setTextSafe(vUserNameTv, "姓名未填写");
            ViewUtils.setTextColorRes(vUserNameTv, R.color.shit_dark_gray);
        }
        int visitorCount = userModel.getVisitorNo();
        ViewUtils.setTextSafe(vVisitorCountTv, String.format("%d", visitorCount));
        int friendCount = userModel.getFriendNo();
        ViewUtils.setTextSafe(vFriendCountTv, String.format("%d", friendCount));
        // A null school becomes empty; an empty or whitespace-only school hides the view rather
        // than showing blank text.
        String school = StringUtil.nullToEmpty(user.getSchool()).trim();
        if (TextUtils.isEmpty(school)) {
            ViewUtils.hideViews(vSchoolTv);
        } else {
            ViewUtils.showViews(vSchoolTv);
            ViewUtils.setTextSafe(vSchoolTv, school);
        }
    }

    protected void bindCover(User user) {
        Cover cover = user.getCoverObj();
        // A missing cover object and a blank img both fall back to the bundled default cover.
        String url = StringUtil.nullToEmpty(cover == null ? "" : cover.img).trim();
        if (TextUtils.isEmpty(url)) {
            ViewUtils.setImageResourceSafe(vMainPageHeaderBg, R.drawable.cover_default);
        } else {
            App.getApplicationComponent().getPicasso().load(url).fit().centerCrop().noFade().noPlaceholder().into(vMainPageHeaderBg);
        }
    }

    protected void bindAvatar(@NonNull User user) {
        String url = StringUtil.nullToEmpty(user.getAvatar()).trim();
        // A blank or null avatar URL loads only avatar_default; a non-blank URL also passes
        // avatar_default to the loader.
        if (TextUtils.isEmpty(url)) {
            App.getApplicationComponent().getPicasso().load(R.drawable.avatar_default).fit().centerCrop().into(vAvatarRiv);
        } else {
            App.getApplicationComponent().getPicasso().load(url).error(R.drawable.avatar_default).fit().centerCrop().noFade().noPlaceholder().into(vAvatarRiv);
        }
    }


}
