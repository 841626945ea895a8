/*
 * Shows the profile edit form, filled from the user held by the register model. onInit hands that
 * user to the gender, birthday and emotion views and builds child bundles for hobbies,
 * organizations and the top bar, whose right text is the save button. bindUser then fills every
 * field and re-renders the child bundles. It runs both from render and from the controller after
 * each activity result. The nested controllers open the hobby and organization editors with
 * request codes defined in ProfileEditController.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.lifecycle.ActivityLifecycleObserver;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer;
import cn.sylenix.campus.ui.module.profile.OrganizeRenderer;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledEditText;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class ProfileEditViewBundle extends ViewBundle implements ActivityLifecycleObserver {

    /**
     * Pattern for birthdays, e.g. 2001-09-30.
     */
    static final DateTimeFormatter BIRTHDAY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Tag on every avatar load in bindUser, so the controller can cancel those loads with
     * cancelTag before showing an uploaded bitmap.
     */
    public static final String PAGE_TAG = "PE";


    @Bind(R.id.avatar_wrapper)
    public View vAvatarWrapper;
    @Bind(R.id.avatar)
    public RoundedImageView vAvatarIv;
    @Bind(R.id.name)
    public LabeledEditText vNameLabeledEt;
    @Bind(R.id.gender)
    public GenderTextView vGenderTv;
    @Bind(R.id.birthday)
    public BirthdayTextView vBirthdayTv;
    @Bind(R.id.emotion)
    public EmotionTextView vEmotionTv;
    @Bind(R.id.hometown)
    public LabeledTextView vHometownTv;
    @Bind(R.id.school)
    public LabeledTextView vSchoolTv;
    @Bind(R.id.degree)
    public LabeledTextView vDegreeTv;
    @Bind(R.id.grade)
    public LabeledTextView vGradeTv;

    @Bind(R.id.academy_major_class)
    public LabeledTextView vAcademyMajorClassTv;
    /**
     * Set in onInit. bindUser calls into the two renderers, so it needs onInit to have run first;
     * the controller reads topbarBundle to wire the save button.
     */
    HobbyRenderer hobbyRenderer;
    OrganizeRenderer organizeRenderer;
    InnerpageTopbarViewBundle topbarBundle;

    RegisterModel registerModel;
    Picasso picasso;
    ImageLocalPref imageLocalPref;

    @Override
    public ViewModel render() {
        return bindUser();
    }

    public ProfileEditViewBundle() {
        registerModel = App.getApplicationComponent().getRegisterModel();
        picasso = App.getApplicationComponent().getPicasso();
        imageLocalPref = App.getApplicationComponent().getImageLocalPref();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Each custom view gets the user once here; bindUser later only calls refresh, so these
        // views keep this user object.
        vNameLabeledEt.focusText();
        setUserToViews(registerModel.loadUser(),
                vGenderTv,vBirthdayTv,vEmotionTv);
        hobbyRenderer = (HobbyRenderer) Pan.with(getActivity(), HobbyRenderer.class)
                .controlledBy(HobbyController.class)
                .bindView(getRootView());
        organizeRenderer = (OrganizeRenderer) Pan.with(getActivity(), OrganizeRenderer.class)
                .controlledBy(OrganizeController.class).bindView(getRootView());
        // The right text becomes the save button; the controller attaches its click handler
        // through topbarBundle.vRightTextBtn.
        topbarBundle = (InnerpageTopbarViewBundle) ((InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView()))
                .setTitle("更新个人资料")
                .setRightText("保存")
                .apply();
    }

    private void setUserToViews(User model, UserEditView... views) {
        for (UserEditView view : views) {
            view.setUser(model);
        }
    }

    public ProfileEditViewBundle bindUser() {
        User user = registerModel.loadUser();
        // The current name goes in as the hint of the field's text view, not as its text.
        ViewUtils.setHint(vNameLabeledEt.getTextTv(), user.getUserName());
        // Prefers a locally stored image for the avatar key. With none, it loads the mini URL from
        // the network, and any exception while building that request is logged while the view
        // keeps its current image.
        File localAvatar = imageLocalPref.getLocalImage(user.getAvatar());
        if (localAvatar == null) {
            try {
                picasso.load(ImageUrlUtils.toMiniUrl(user.getAvatar())).
                        tag((Object) ProfileEditViewBundle.PAGE_TAG).fit().centerCrop().into(vAvatarIv);
            } catch (Exception ex) {
                Timber.e(ex, "wtf");
            }
        } else {
            picasso.load(localAvatar).fit().centerCrop()
                    .tag((Object) ProfileEditViewBundle.PAGE_TAG).into(vAvatarIv);
        }
        refreshViews(vGenderTv, vBirthdayTv, vEmotionTv);
        ViewUtils.setLabeledText(vHometownTv, user.getHomeTown());
        // Appends a small grey HTML note after the school name; setTextHtml renders the markup.
        String schoolText = StringUtil.nullToEmptyChars(user.getSchool())
                + "<font color='#ccc8cf'><small>(暂时不能修改)</small></font>";
        vSchoolTv.setTextHtml(schoolText);

        ViewUtils.setLabeledText(vDegreeTv, StringUtil.nullToEmptyChars(user.getDegree()));
        ViewUtils.setLabeledText(vGradeTv, StringUtil.nullToEmptyChars(user.getGrade()));
        // Builds the joined label, e.g. academy "A", empty major, class "3" gives "A-3". With an
        // empty academy the label is cleared even when major or class are set.
        if (!TextUtils.isEmpty(user.getAcademy())) {
            StringBuilder sb = new StringBuilder(user.getAcademy());
            if (!TextUtils.isEmpty(user.getMajor())) {
                sb.append("-").append(StringUtil.nullToEmptyChars(user.getMajor()));
            }
            if (!TextUtils.isEmpty(user.getMajorClass())) {
                sb.append("-").append(StringUtil.nullToEmptyChars(user.getMajorClass()));
            }
            ViewUtils.setLabeledText(vAcademyMajorClassTv, StringUtil.nullToEmptyChars(sb.toString()));
        } else {
            ViewUtils.setLabeledText(vAcademyMajorClassTv, null);
        }
        renderOrganizes(user);
        renderHobbies(user);
        return this;
    }


    /**
     * Gives the renderer the current user and redraws it; HobbyController checks that user before
     * opening the editor.
     */
    protected void renderHobbies(User model) {
        hobbyRenderer.setUser(model)
                .render();
    }

    protected void renderOrganizes(User model) {
        organizeRenderer.setUser(model)
                .render();
    }

    /**
     * Each view re-reads the user it was given in onInit.
     */
    private void refreshViews(UserEditView... views) {
        for (UserEditView view : views) {
            view.refresh();
        }
    }

    /**
     * Contract for the three custom field views: setUser is called once in onInit, and refresh on
     * every bindUser.
     */
    interface UserEditView {
        void setUser(User user);

        void refresh();
    }

    public static class HobbyController<T extends HobbyRenderer> extends GeneralController<T> {

        @Override
        protected void initView() {
            ViewUtils.setOnClick(viewModel.getHobbiesArea(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the renderer has a user, that is before bindUser has called
                    // renderHobbies, open nothing.
                    if (viewModel.getUser() != null) {
                        viewModel.startActivityForResult(EditHobbiesActivity.newIntent(), ProfileEditController.REQUEST_HOBBY);
                    }
                }
            });
        }
    }

    public static class OrganizeController<T extends OrganizeRenderer> extends GeneralController<T> {

        @Override
        protected void initView() {
            ViewUtils.setOnClick(viewModel.getOrganizationArea(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the hobby area: the editor opens only after renderOrganizes
                    // has given the renderer a user.
                    if (viewModel.getUser() != null) {
                        viewModel.startActivityForResult(EditOrganizeListActivity.createIntent(), ProfileEditController.REQUEST_ORGANIZE);
                    }
                }
            });
        }
    }


}
