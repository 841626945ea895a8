/*
 * Screen that loads an image file, lets the user crop it with CropImageView and writes the crop
 * back over the same file as PNG. The caller starts it with newIntent and reads the result code.
 * It is RESULT_OK after saving and 1001 when cropping runs out of memory twice. With no path or an
 * unreadable file it finishes without setting a result, which defaults to RESULT_CANCELED.
 */
package cn.sylenix.campus.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.utils.ImageUtils;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class CropActivity extends PanFragmentActivity {

    public final static String EXTRA_FILE_PATH = "FP";

    private static final String TAG2 = "CropActivity";

    CropImageView cropImageView;

    Button completeButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        System.gc();
        System.gc();
        // getExtras is assumed non-null, which holds for intents from newIntent because they
        // always carry the path extra.
        final String filePath = getIntent().getExtras().getString(EXTRA_FILE_PATH);
        if (filePath == null) {
            Timber.tag("CROP").e("NO FILE PATH");
            finish();
            return;
        }
        File file = new File(filePath);

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        completeButton = (Button) findViewById(R.id.complete_btn);

        try {
            // A downsampled bitmap is decoded; a missing file shows a toast and closes the screen.
            Bitmap bitmap = ImageUtils.decodeSampledFile(file, 640);
            cropImageView.setImageBitmap(bitmap);
        } catch (final FileNotFoundException e) {
            Timber.e(e, e.getMessage());
            ToastUtils.showShortToast("裁剪图片居然失败了！");
            finish();
            return;
        }

        ViewUtils.setOnClick(completeButton, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                System.gc();
                System.gc();
                Bitmap bitmap = null;
                // One retry follows a garbage-collection request; a second OutOfMemoryError ends
                // the screen with result code 1001.
                try {
                    bitmap = cropImageView.getCroppedImage();
                } catch (final OutOfMemoryError outOfMemoryError) {
                    System.gc();
                    System.gc();
                    try {
                        bitmap = cropImageView.getCroppedImage();
                    } catch (final OutOfMemoryError e) {
                        // 图片过大，裁剪失败
                        setResult(1001);
                        finish();
                        return;
                    }
                }
                try {
                    // Overwrites the source file. A write failure is only logged and still leads
                    // to RESULT_OK. PNG is lossless, so the quality value of 100 has no effect.
                    final FileOutputStream out = new FileOutputStream(new File(filePath));
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (final IOException e) {
                    Timber.tag("CROP").e("FILE SAVE FAIL");
                }
                // The cropped bitmap is recycled once written, since nothing uses it afterwards.
                if (bitmap != null) {
                    bitmap.recycle();
                    System.gc();
                    System.gc();
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public static Intent newIntent(final String filePath, final Context packageContext) {
        Intent intent = new Intent(packageContext, CropActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        return intent;
    }

}
