package cn.sylenix.campus.ui.module.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class MainPageHeaderViewModel$$ViewBinder<T extends cn.sylenix.campus.ui.module.newsfeed.MainPageHeaderViewModel> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_page_header_bg, "field 'vMainPageHeaderBg'");
        target.vMainPageHeaderBg = finder.castView(view, R.id.main_page_header_bg, "field 'vMainPageHeaderBg'");
        view = finder.findRequiredView(source, R.id.user_name_tv, "field 'vUserNameTv'");
        target.vUserNameTv = finder.castView(view, R.id.user_name_tv, "field 'vUserNameTv'");
        view = finder.findRequiredView(source, R.id.visitor_count_tv, "field 'vVisitorCountTv'");
        target.vVisitorCountTv = finder.castView(view, R.id.visitor_count_tv, "field 'vVisitorCountTv'");
        view = finder.findRequiredView(source, R.id.friend_count_tv, "field 'vFriendCountTv'");
        target.vFriendCountTv = finder.castView(view, R.id.friend_count_tv, "field 'vFriendCountTv'");
        view = finder.findRequiredView(source, R.id.school_tv, "field 'vSchoolTv'");
        target.vSchoolTv = finder.castView(view, R.id.school_tv, "field 'vSchoolTv'");
        view = finder.findRequiredView(source, R.id.avatar_riv, "field 'vAvatarRiv'");
        target.vAvatarRiv = finder.castView(view, R.id.avatar_riv, "field 'vAvatarRiv'");
        // This field is declared as a plain View, so no cast is needed.
        target.vUserInfoWrapper = finder.findRequiredView(source, R.id.user_info_wrapper, "field 'vUserInfoWrapper'");
        view = finder.findRequiredView(source, R.id.visitor_count_wrapper, "field 'vVisitorCountWrapper'");
        target.vVisitorCountWrapper = finder.castView(view, R.id.visitor_count_wrapper, "field 'vVisitorCountWrapper'");
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
        target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
    }

    /**
     * Clears every field set in bind so the view model keeps no view references. It must list the
     * same fields as bind.
     */
    @Override
    public void unbind(T target) {
        target.vMainPageHeaderBg = null;
        target.vUserNameTv = null;
        target.vVisitorCountTv = null;
        target.vFriendCountTv = null;
        target.vSchoolTv = null;
        target.vAvatarRiv = null;
        target.vUserInfoWrapper = null;
        target.vVisitorCountWrapper = null;
        target.vContentWrapper = null;
    }
}
