/*
 * Drives the profile edit screen. Click handlers open the avatar cropper, the city picker and the
 * multi-step school selector, and the name field copies each keystroke into the user held by the
 * register model. Every activity result goes to the crop helper, and then a task posted to the
 * root view re-renders the whole form from that user through bindUser. A cropped avatar is written
 * as a JPEG to the cache dir and uploaded on the async executor. The result comes back as an
 * upload ok or fail event, handled on the main thread. Saving shows a progress dialog that the
 * save reply handlers dismiss.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnActivityResult;
import cn.sylenix.campus.ui.base.lifecycle.OnSaveOnRestoreActivity;
import cn.sylenix.campus.ui.module.register.UserAvatarUploadFailEvent;
import cn.sylenix.campus.ui.module.register.UserAvatarUploadOkEvent;
import cn.sylenix.campus.ui.module.register.multistep.MultiStepSchoolSelectorActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;
import cn.sylenix.campus.ui.widget.ImageCropUtils;
import cn.sylenix.campus.util.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

/**
 * Controller for the profile edit page. Every edit is written straight into the user returned by
 * registerModel.loadUser(). The save button sends that same object through accountAction.updateInfo.
 * Replies come back as bus events, and this class keeps only those that match eventToken, or the
 * hash of this for network errors.
 */
public class ProfileEditController extends GeneralController<ProfileEditViewBundle> implements
        EventBusActivityController, OnActivityResult, OnSaveOnRestoreActivity, ImageCropUtils.Logic {
    /**
     * Request codes for startActivityForResult. REQUEST_HOBBY and REQUEST_ORGANIZE are used by the
     * nested controllers in ProfileEditViewBundle, and the rest by the selectors opened from this
     * class.
     */
    public static final int REQUEST_HOBBY = 196;
    public static final int REQUEST_ORGANIZE = 197;
    public static final int REQUEST_ACADEMY = 198;
    public static final int REQUEST_DEGREE = 199;
    public static final int REQUEST_GRADE = 200;
    public static final int REQUEST_SCHOOL = 201;
    /**
     * Boolean extra, set to true by addFromProfileExtra on every school selector intent this
     * screen launches.
     */
    public static final String EXTRA_FROM_PROFILE = "from_profile";
    /**
     * Passed to updateInfo and checked by the BaseEvent and BaseRcError handlers, so replies to
     * other requests on the bus are ignored.
     */
    private final EventToken eventToken = EventToken.of(this, "UTDIF");
    private RegisterModel registerModel;
    private ImageCropUtils imageCropUtils;
    /**
     * Clone taken by the clear methods before they null any field; restoreEducationFields copies
     * from it and does nothing while it is null.
     */
    @Nullable
    private User originalUser;
    /**
     * Kept so the upload event handlers can dismiss it; it is reassigned each time a crop starts a
     * new upload.
     */
    private Dialog uploadingDialog;
    /**
     * Kept so the three save reply handlers can dismiss it; it is reassigned on every press of the
     * save button.
     */
    private Dialog savingDialog;

    public ProfileEditController() {
        registerModel = App.getApplicationComponent().getRegisterModel();
    }

    @Override
    protected void initView() {
        // Created with this as its Logic, so crop settings come from the getters below and results
        // arrive in onBitmapCropped. onActivityResult, onSaveState and onRestoreState call it
        // without a null check, so initView must have run first.
        imageCropUtils = new ImageCropUtils(getActivity(), this);
        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCropUtils.showDialog();
            }
        }, viewModel.vAvatarWrapper);
        viewModel.vHometownTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0, which has no constant here. Its result goes through
                // onActivityResult like any other, ending in a full rebind.
                getActivity().startActivityForResult(CitySelectorActivity.newIntent(), 0);
            }
        });
        viewModel.vDegreeTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user has no degree yet, the selector opens empty from its first step;
                // otherwise it starts at the degree step under REQUEST_DEGREE.
                if (registerModel.loadUser().getDegree() == null) {
                    showSchoolSelector();
                } else {
                    viewModel.startActivityForResult(
                            addFromProfileExtra(
                                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.学历)),
                            REQUEST_DEGREE
                    );
                }
            }
        });
        viewModel.vGradeTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the degree field: with no grade, the full selector opens;
                // otherwise it starts at the enrollment-year step.
                if (registerModel.loadUser().getGrade() == null) {
                    showSchoolSelector();
                } else {
                    viewModel.startActivityForResult(
                            addFromProfileExtra(
                                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.入学年份)),
                            REQUEST_GRADE
                    );
                }
            }
        });
        viewModel.vAcademyMajorClassTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector starts at the academy step only when the model's next pending key
                // is one of these four; any other next key falls back to the empty selector.
                if (registerModel.getNextKey() == RegisterModel.KEY.已完成
                        || registerModel.getNextKey() == RegisterModel.KEY.班级
                        || registerModel.getNextKey() == RegisterModel.KEY.系或专业
                        || registerModel.getNextKey() == RegisterModel.KEY.学院) {
                    viewModel.startActivityForResult(
                            addFromProfileExtra(
                                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.学院)),
                            REQUEST_ACADEMY
                    );
                } else {
                    showSchoolSelector();
                }
            }
        });
        ViewUtils.setOnClick(viewModel.topbarBundle.vRightTextBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any dialog is shown, so an invalid name only produces a
                // toast and sends nothing.
                if (!App.getApplicationComponent().getRegisterModel().loadUser().isUserNameValid()) {
                    ToastUtils.showShortToast("名字只能是汉字，最长5个字");
                    return;
                }
                savingDialog = DialogProvider.showProgressDialog(
                        getActivity(), "保存中");
                // Sends the loaded user object itself, so every edit already written into it,
                // including the avatar path and name, is part of the request.
                App.getApplicationComponent().getAccountAction().updateInfo(eventToken,
                        App.getApplicationComponent().getRegisterModel().loadUser());
            }
        });
        viewModel.vNameLabeledEt.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the field's full current text rather than s, so the model always holds
                // the whole latest name and saving never needs to read the view.
                App.getApplicationComponent().getRegisterModel().loadUser().setUserName(viewModel.vNameLabeledEt.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the selector from its first step with createEmptyIntent, under REQUEST_SCHOOL.
     */
    protected void showSchoolSelector() {
        viewModel.startActivityForResult(
                addFromProfileExtra(MultiStepSchoolSelectorActivity.createEmptyIntent()),
                REQUEST_SCHOOL);
    }

    /**
     * Mutates and returns the same intent, so it can be wrapped inline around the createIntent
     * calls.
     */
    private Intent addFromProfileExtra(Intent intent) {
        intent.putExtra(EXTRA_FROM_PROFILE, true);
        return intent;
    }

    /**
     * Any BaseEvent carrying this token counts as a successful save: the dialog is dismissed, a
     * toast is shown and the activity finishes.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.matchesToken(eventToken)) {
            ViewUtils.dismissDialog(savingDialog);
            ToastUtils.showLongToast("保存成功");
            getActivity().finish();
        }
    }

    /**
     * Server-side failure for this token; nullToEmptyChars keeps the toast from showing a null
     * error text. The activity stays open.
     */
    public void onEventMainThread(BaseRcError error) {
        if (error.matchesToken(eventToken)) {
            ViewUtils.dismissDialog(savingDialog);
            ToastUtils.showLongToast("保存失败: " + StringUtil.nullToEmptyChars(error.getDisplayError()).toString());
        }
    }

    /**
     * Network failures are matched by this controller's hash rather than eventToken; the page
     * stays open so the user can press save again.
     */
    public void onEventMainThread(BaseNetError error) {
        if (error.matchesHash(this)) {
            ViewUtils.dismissDialog(savingDialog);
            ToastUtils.showLongToast("保存失败，好像没网了！");
        }
    }

    /**
     * Clones the user first, then clears degree, grade, academy, major and class, so
     * restoreEducationFields can put all five back.
     */
    private void clearEducationFields(User model) {
        this.originalUser = model.clone();
        model.setDegree(null);
        model.setGrade(null);
        model.setAcademy(null);
        model.setMajor(null);
        model.setMajorClass(null);
    }

    /**
     * Like clearEducationFields, but degree and grade are kept; only the academy, major and class
     * chain is cleared.
     */
    private void clearAcademyFields(User model) {
        this.originalUser = model.clone();
        model.setAcademy(null);
        model.setMajor(null);
        model.setMajorClass(null);
    }

    private void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Copies all five fields back. After clearAcademyFields the clone's degree and grade equal the
     * current ones, so they stay unchanged.
     */
    private void restoreEducationFields(User userModel) {
        if (this.originalUser != null) {
            userModel.setAcademy(this.originalUser.getAcademy());
            userModel.setDegree(this.originalUser.getDegree());
            userModel.setGrade(this.originalUser.getGrade());
            userModel.setMajor(this.originalUser.getMajor());
            userModel.setMajorClass(this.originalUser.getMajorClass());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop helper receives every result, whatever the requestCode.
        imageCropUtils.onActivityResult(requestCode, resultCode, data);
        onOtherActivityResult(requestCode, resultCode, data);
        // Posted to the root view so it runs after this callback returns. It rereads every field
        // from registerModel.loadUser(), so changes made to that user while another screen was
        // open appear on return.
        viewModel.getRootView().post(new Runnable() {
            @Override public void run() {
                viewModel.bindUser();
            }
        });

    }


    @Override
    public boolean onSaveState(Bundle outState) {
        // Only the crop helper's state goes into the bundle; the edited user lives in the register
        // model.
        imageCropUtils.onSaveState(outState);
        return false;
    }

    @Override
    public boolean onRestoreState(@NonNull Bundle savedInstanceState) {
        imageCropUtils.onRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public void onBitmapCropped(final Bitmap bitmap) {
        // Shown before the file is written. It is dismissed by the catch below or by one of the
        // two upload event handlers.
        uploadingDialog = DialogProvider.showProgressDialog(getActivity(), getActivity().getString(R.string.uploading));
        try {
            File cacheDir = getActivity().getCacheDir();
            // The same cache file name is reused across crops. createTempFile runs only when that
            // file is missing; with a null suffix it creates a new uniquely named ".tmp" file in
            // the same dir.
            File tempFile = new File(cacheDir, "user_avatar.tmp");
            if (!tempFile.exists()) {
                tempFile = File.createTempFile("user_avatar", null, cacheDir);
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            // JPEG at quality 80 of 100; the stream is closed before the upload task reads the
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            final File avatarFile = tempFile;
            App.getApplicationComponent()
                    .getAsyncExecutor().execute(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor's thread. The returned path and the bitmap travel
                        // together in the ok event, so the main-thread handler can store the path
                        // and show the image without reloading it.
                        String resultPath = App.getApplicationComponent().getUpyunAction().upload(avatarFile);
                        UserAvatarUploadOkEvent okEvent = new UserAvatarUploadOkEvent(resultPath, bitmap);
                        App.getApplicationComponent().getEventBus().post(okEvent);
                    } catch (Exception ex) {
                        App.getApplicationComponent().getEventBus().post(new UserAvatarUploadFailEvent());
                        // The bitmap is recycled only on failure; on success the ok handler still
                        // draws it into the avatar view.
                        bitmap.recycle();
                    }
                }
            });
        } catch (Exception ex) {
            // Any failure while writing the file logs the error, shows a toast and closes the
            // dialog; no upload is started.
            Timber.e(ex, ex.getMessage());
            ToastUtils.showShortToastRes(R.string.select_image_fail);
            ViewUtils.dismissDialog(uploadingDialog);
        }
    }


    public void onEventMainThread(UserAvatarUploadOkEvent event) {
        // Only the model's avatar path changes here; the server receives it with the rest of the
        // user when save is pressed.
        App.getApplicationComponent().getRegisterModel().loadUser().setAvatar(event.getAvatarPath());
        // Cancels Picasso requests tagged PAGE_TAG, which bindUser starts, so a slower network
        // load cannot overwrite the freshly uploaded bitmap.
        viewModel.picasso.cancelTag((Object) ProfileEditViewBundle.PAGE_TAG);
        viewModel.vAvatarIv.setImageBitmap(event.avatarBitmap);
        ViewUtils.dismissDialog(uploadingDialog);
    }

    public void onEventMainThread(UserAvatarUploadFailEvent event) {
        // Shows a failure toast; the bitmap was already recycled on the worker thread.
        ToastUtils.showShortToast("\u5934\u50cf\u4e0a\u4f20\u5931\u8d25\u4e86\u5657");
        ViewUtils.dismissDialog(uploadingDialog);
    }

    /**
     * Crop settings read by ImageCropUtils: an 800 by 800 output at a 1:1 aspect, with cropping
     * on.
     */
    @Override
    public int getOutputWidth() {
        return 800;
    }

    @Override
    public int getOutputHeight() {
        return 800;
    }

    @Override
    public int getAspectX() {
        return 1;
    }

    @Override
    public int getAspectY() {
        return 1;
    }

    @Override
    public boolean isCropEnabled() {
        return true;
    }

    /**
     * Path results are not used; the avatar flow works only through onBitmapCropped.
     */
    @Override
    public void onPathCropped(String message) {
    }

}
