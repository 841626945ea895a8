/*
 * Final profile-completion screen, where the user picks a cropped avatar and a username before
 * submitting the register model's user. A cropped bitmap is written as a JPEG to the cache
 * directory and uploaded on a background executor. The result returns on the main thread as
 * UserAvatarUploadOkEvent or UserAvatarUploadFailEvent, and success stores the remote URI in
 * avatarUrl. refreshNextButton enables Next only when avatarUrl is non-empty and the username is
 * valid. complete copies both values into the model's user and sends updateInfo under
 * registerToken. The matching AccountEvent opens CampusActivity, while matching errors show a
 * toast and re-enable Next.
 */
package cn.sylenix.campus.ui.module.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.UpyunAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.register.multistep.MultiStepSchoolSelectorActivity;
import cn.sylenix.campus.ui.utils.IntentUtils;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;
import cn.sylenix.campus.ui.widget.ImageCropUtils;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

public class RegisterActivity extends PanFragmentActivity implements ImageCropUtils.Logic {
    /**
     * Extra set to true on the CampusActivity intent after a successful profile update.
     */
    public static final String REGISTER_OK_FIRST_TIME_KEY = "register_ok_first_time";
    /**
     * Extra that withFromRegisterFlag adds to the selector intent opened by the back button.
     */
    public static final String FROM_REGISTER_KEY = "from_register";

    @Bind(R.id.btn_next)
    View vBtnNext;
    @Bind(R.id.avatar)
    RoundedImageView vAvatarIv;
    @Bind(R.id.username)
    EditText vUsernameEt;

    /**
     * Progress dialog shown while a bitmap is saved and uploaded; either upload event dismisses
     * it, and so does the save-failure path.
     */
    private Dialog uploadDialog;
    private ImageCropUtils imageCropper;
    /**
     * Static token shared by all instances; the event methods below act only on account results
     * and errors tagged with it.
     */
    private final static EventToken registerToken = EventToken.of(null, "register");
    final private UpyunAction upyunAction = App.getApplicationComponent().getUpyunAction();
    final private AccountModel accountModel = App.getApplicationComponent().getAccountModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The crop helper drives the picker dialog and calls back onBitmapCropped, using the
        // 800x800, 1:1 settings further down.
        imageCropper = new ImageCropUtils(this, this);

        ButterKnife.bind(this);
        ((InnerpageTopbarViewBundle) Pan.with(this, InnerpageTopbarViewBundle.class)
                .controlledBy(RegisterTopBarController.class)
                .build()).setTitle("填写个人信息")
                .apply();
        vUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButton();
            }
        });
        // Sets the starting state: avatarUrl is still null, so Next starts disabled.
        refreshNextButton();
        // Registered in onCreate and unregistered in onDestroy, so upload and account results posted
        // while the screen is stopped are still delivered here.
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Stat.startStay("完善资料上传头像页面停留时长");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Stat.endStay("完善资料上传头像页面停留时长");
        Stat.sendStatsAsync();
    }

    @OnClick(R.id.avatar)
    protected void openAvatarSelector() {
        imageCropper.showDialog();
    }

    @Override
    public void onBitmapCropped(final Bitmap bitmap) {
        // Shown before the save so that every later path, success or failure, has a dialog to
        // dismiss.
        uploadDialog = DialogProvider.showProgressDialog(this, getString(R.string.uploading));

        try {
            File cacheDirFile = getCacheDir();
            // If user_avatar.tmp exists it is overwritten; otherwise createTempFile makes a new
            // file with a generated name in the cache directory.
            File avatarFile = new File(cacheDirFile, "user_avatar.tmp");
            if (!avatarFile.exists()) {
                avatarFile = File.createTempFile("user_avatar", null, cacheDirFile);
            }

            FileOutputStream stream = new FileOutputStream(avatarFile);
            // JPEG at quality 80; the bitmap stays in memory so that it can be displayed if the
            // upload succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();

            // Effectively-final copy so the anonymous runnable can capture it.
            final File file = avatarFile;
            App.getApplicationComponent().getAsyncExecutor().execute(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread; the returned remote URI becomes avatarUrl only
                        // after the ok event reaches onEventMainThread.
                        String remoteUri = upyunAction.upload(file);
                        UserAvatarUploadOkEvent event = new UserAvatarUploadOkEvent(remoteUri, bitmap);
                        App.getApplicationComponent().getEventBus().post(event);
                    } catch (Exception e) {
                        App.getApplicationComponent().getEventBus().post(new UserAvatarUploadFailEvent());
                        // The failed upload has no use for the bitmap, so it is recycled; on
                        // success the bitmap travels in the event for display instead.
                        bitmap.recycle();
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            ToastUtils.showShortToastRes(R.string.select_image_fail);
            if (uploadDialog != null && uploadDialog.isShowing()) {
                try {
                    uploadDialog.dismiss();
                } catch (Exception e1) {
                }
            }
        }
    }

    @Override
    public void onPathCropped(String path) {

    }

    /**
     * Failure leaves avatarUrl unchanged, so an avatar uploaded earlier still counts toward
     * enabling Next.
     */
    public void onEventMainThread(UserAvatarUploadFailEvent event) {
        ViewUtils.dismissDialog(uploadDialog);
        ToastUtils.showShortToast("上传图片失败了%>_<%");
    }

    public void onEventMainThread(UserAvatarUploadOkEvent event) {
        ViewUtils.dismissDialog(uploadDialog);
        // An empty URI is ignored after the dialog closes, leaving the image and the button as
        // they were.
        if (!TextUtils.isEmpty(event.getAvatarPath())) {
            avatarUrl = event.avatarPath;
            vAvatarIv.setImageBitmap(event.avatarBitmap);
            refreshNextButton();
        }
    }

    /**
     * Field initialisers run when the object is constructed, so eventBus is set before onCreate
     * registers with it.
     */
    Picasso picasso = App.getApplicationComponent().getPicasso();
    AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    RegisterModel registerModel = App.getApplicationComponent().getRegisterModel();
    EventBus eventBus = App.getApplicationComponent().getEventBus();
    /**
     * Remote URI of the last successful upload; it is null until then, which keeps Next disabled.
     */
    String avatarUrl = null;

    @OnClick(R.id.btn_next)
    protected void complete() {
        RegisterModel registerModel = App.getApplicationComponent().getRegisterModel();
        registerModel.loadUser()
                .setAvatar(avatarUrl);
        registerModel.loadUser()
                .setUserName(vUsernameEt.getText().toString());

        User user = this.registerModel.loadUser();

        // The result is handled asynchronously by the onEventMainThread methods below that match
        // registerToken.
        accountAction.updateInfo(registerToken, user);
        // Disabled to block repeat submissions until a matching error re-enables it or success
        // finishes the screen.
        ViewUtils.disableView(vBtnNext);
        Stat.logEvent("完善资料完成页面确定点击");
        Stat.sendStatsAsync();
    }

    public void onEventMainThread(AccountModel.AccountEvent event) {
        // Account events carrying any other token are ignored.
        if (event.matchesToken(registerToken)) {
            ViewUtils.enableView(vBtnNext);
            Intent intent = CampusActivity.createIntent();
            intent.putExtra(REGISTER_OK_FIRST_TIME_KEY, true);
            // Flags are set through IntentUtils before CampusActivity starts; this activity then
            // finishes.
            IntentUtils.setNewTaskFlags(intent);
            startActivity(intent);
            finish();
        }
    }

    public void onEventMainThread(BaseRcError error) {
        if (error.matchesToken(registerToken)) {
            ToastUtils.showShortToast(error.getDisplayError());
            ViewUtils.enableView(vBtnNext);
        }
    }

    public void onEventMainThread(BaseNetError error) {
        if (error.matchesToken(registerToken)) {
            ToastUtils.showShortToast(
                    StringUtil.firstNonEmpty(
                            error.toString(),
                            "网络没连上%>_<%，再试试"
                    )
            );
            ViewUtils.enableView(vBtnNext);
        }
    }

    protected void refreshNextButton() {
        // Rechecked after each username edit and each successful upload. Example: an avatar is
        // uploaded but the name fails User.isUserNameValid, so Next stays disabled.
        if (!TextUtils.isEmpty(avatarUrl) &&
                User.isUserNameValid(vUsernameEt.getText().toString())
                ) {
            ViewUtils.enableView(vBtnNext);
        } else {
            ViewUtils.disableView(vBtnNext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker and crop results to the crop helper, which then calls onBitmapCropped.
        imageCropper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the crop helper and register model state so that a recreated activity can carry on
        // the flow; onRestoreInstanceState reads both back in the same order.
        imageCropper.onSaveState(outState);
        registerModel.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageCropper.onRestoreState(savedInstanceState);
        registerModel.restoreState(savedInstanceState);
    }

    /**
     * Crop output is 800x800 pixels with the 1:1 aspect set below.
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

    /**
     * Always asks the helper to crop, so results come back through onBitmapCropped rather than
     * onPathCropped.
     */
    @Override
    public boolean isCropEnabled() {
        return true;
    }

    public static Intent newIntent() {
        return new Intent(App.getInstance(), RegisterActivity.class);
    }

    /**
     * Marks an intent as launched from this screen by adding FROM_REGISTER_KEY; it mutates and
     * returns the same intent.
     */
    static Intent withFromRegisterFlag(Intent intent) {
        intent.putExtra(RegisterActivity.FROM_REGISTER_KEY, true);
        return intent;
    }

    /**
     * Back reopens the selector at KEY.班级, tagged as coming from this screen, with a left-slide
     * transition, and finishes this activity.
     */
    public static class RegisterTopBarController extends GeneralTopbarController<InnerpageTopbarViewBundle> {
        @Override
        protected void initView() {
            ViewUtils.setOnClick(
                    viewModel.vBackBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.startActivity(
                                    RegisterActivity.withFromRegisterFlag(
                                            MultiStepSchoolSelectorActivity
                                                    .createIntent(RegisterModel.KEY.班级)
                                    )
                            );
                            // Called right after startActivity so the transition applies to that
                            // launch.
                            viewModel.getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            viewModel.getActivity().finish();
                        }
                    });
        }

    }

}
