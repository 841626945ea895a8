/*
 * Lets the user pick a cover image from a popup, either the default cover, a camera photo or a
 * gallery image. Camera and gallery requests go through ImageCropUtils, which calls back into
 * onBitmapCropped. That bitmap is written as a JPEG to the cache directory and uploaded on a
 * background executor, and the result is posted as a UserCoverUploadEvent. On success the
 * controller passes the new Cover to accountAction.uploadCover, and the outcome of that call comes
 * back as an AccountEvent or a BaseNetError matched by uploadToken. Activity results and saved
 * state are forwarded to cropUtils, which exists only after onViewModelBound.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.Cover;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnActivityResult;
import cn.sylenix.campus.ui.base.lifecycle.OnSaveOnRestoreActivity;
import cn.sylenix.campus.ui.module.register.UserCoverUploadEvent;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.ImageCropUtils;
import cn.sylenix.campus.ui.widget.dialog.AnoleProgressDialog;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

public class ChooseCoverController<T extends ChooseCoverViewBundle> extends GeneralController<T> implements EventBusActivityController, OnActivityResult, OnSaveOnRestoreActivity, ImageCropUtils.Logic {

    private ImageCropUtils cropUtils;

    private AccountAction accountAction;

    /**
     * Shared by the default-cover request and the custom-cover request, so the toasts below fire
     * for either path.
     */
    private final EventToken uploadToken = EventToken.of(this, "uploadCover");
    private AnoleProgressDialog progressDialog;

    public ChooseCoverController() {
        accountAction = App.getApplicationComponent().getAccountAction();
    }

    @Override
    protected void onViewModelBound() {
        super.onViewModelBound();
        // Needs the bound activity, so it is created here and not in the constructor; clicks,
        // onActivityResult and state callbacks all dereference it afterwards.
        cropUtils = new ImageCropUtils(getActivity(), this);
        progressDialog = AnoleProgressDialog.create(getActivity());
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vChooseCoverDefault, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no Cover object, unlike the custom path, and shows no progress dialog,
                // because no local upload happens first.
                accountAction.uploadCover(uploadToken, null);
            }
        });

        ViewUtils.setOnClick(viewModel.vChooseCoverTakePhoto, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropUtils.takePhoto();
            }
        });

        ViewUtils.setOnClick(viewModel.vChooseCoverFromGallery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropUtils.pickImage();
            }
        });
    }

    public void onEventMainThread(AccountModel.AccountEvent event) {
        if (event.matchesToken(uploadToken)) {
            ToastUtils.showShortToast("选择封面成功");
        }
    }

    public void onEventMainThread(BaseNetError event) {
        if (event.matchesToken(uploadToken)) {
            ToastUtils.showShortToast("切换封面失败, 请稍后重试");
        }
    }

    /**
     * Second stage of the custom-cover flow, posted from the executor task in onBitmapCropped.
     * There is no token check, and both branches dismiss the dialog that onBitmapCropped showed.
     */
    public void onEventMainThread(UserCoverUploadEvent event) {
        if (event.getSuccess()) {
            accountAction.uploadCover(uploadToken, event.cover);
            ViewUtils.dismissDialog(progressDialog);
        } else {
            ToastUtils.showShortToast("上传失败了，请稍后重试");
            ViewUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    public void onPathCropped(String selectImgPath) {

    }

    @Override
    public int getOutputWidth() {
        return ViewUtils.getScreenWidth();
    }

    @Override
    public int getOutputHeight() {
        // Output height is a quarter of the screen plus 90 dp; on a 1920 px screen where
        // dpToPx(90F) is 270, this gives 480 + 270 = 750 px.
        return ViewUtils.getScreenHeight() / 4 + ViewUtils.dpToPx(90F);
    }

    @Override
    public void onBitmapCropped(final Bitmap bitmap) {
        progressDialog.show();
        try {
            File file;
            File parentDir = getActivity().getCacheDir();
            // Reuses user_cover.tmp when it exists; otherwise createTempFile makes a new file in
            // the cache dir whose name starts with user_cover and ends with its own suffix.
            file = new File(parentDir, "user_cover.tmp");
            if (!file.exists()) {
                String fileName = "user_cover";
                file = File.createTempFile(fileName, null, parentDir);
            }
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // JPEG at quality 80; the finally block closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
            final File coverFile = file;
            // The upload runs off the main thread. Success or failure is reported only through the
            // event bus, and onEventMainThread(UserCoverUploadEvent) handles it.
            App.getApplicationComponent().getExecutorManager().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cover c = new Cover();
                        c.imgSize = new ImageSize();
                        // The ImageSize instance is handed to upload together with the file, and
                        // upload's return value becomes the cover's img.
                        c.img = App.getApplicationComponent().getUpyunAction().upload(coverFile, c.imgSize);
                        UserCoverUploadEvent e = new UserCoverUploadEvent(c, true);
                        App.getApplicationComponent().getEventBus().post(e);
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                        App.getApplicationComponent().getEventBus().post(new UserCoverUploadEvent(null, false));
                    } finally {
                        // Recycles the bitmap after every upload attempt, so nothing may use it
                        // once the task has started.
                        bitmap.recycle();
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            ToastUtils.showShortToastRes(R.string.select_image_fail);
            ViewUtils.dismissDialog(progressDialog);
        }
    }

    /**
     * Cropping is always on, with aspectX and aspectY both 1, while the output size above follows
     * the screen dimensions.
     */
    @Override
    public boolean isCropEnabled() {
        return true;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        cropUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both state callbacks delegate to cropUtils and return false.
     */
    @Override
    public boolean onRestoreState(Bundle savedInstanceState) {
        cropUtils.onRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public boolean onSaveState(Bundle outState) {
        cropUtils.onSaveState(outState);
        return false;
    }

}
