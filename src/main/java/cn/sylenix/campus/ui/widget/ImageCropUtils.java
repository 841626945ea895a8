/*
 * Lets an activity or a fragment obtain an image, either from the camera or from a content picker,
 * and then either report its file path or send it through CropActivity and return a decoded
 * bitmap, all through the Logic callbacks. showDialog offers the two sources. The host must
 * forward its onActivityResult here, because the camera, pick and crop results all arrive there
 * and are routed by request code. photoUri is created once, in the constructor, and is both the
 * camera's output file and the copy target for picked images. filePath holds the path that is read
 * back after cropping. onSaveState and onRestoreState carry both values across recreation of the
 * host.
 */
package cn.sylenix.campus.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ArrayAdapter;

import cn.sylenix.campus.action.UpyunAction;
import cn.sylenix.campus.persist.FileMan;
import cn.sylenix.campus.ui.utils.ImageUtils;
import cn.sylenix.campus.ui.utils.ToastUtils;

import java.io.File;

import timber.log.Timber;

public class ImageCropUtils
{
	/**
	 * Callbacks supplied by the host; isCropEnabled decides whether a result is delivered as a
	 * path through onPathCropped or as a bitmap through onBitmapCropped after cropping.
	 */
	public static interface Logic
	{
		/**
		 * only set this value when you're intend to crop this image
		 */
		int getAspectX();
		
		int getAspectY();
		
		int getOutputWidth();
		
		int getOutputHeight();
		
		boolean isCropEnabled();

		/**
		 * Called after the path of image got, only the full path of image will be
		 * passed through this method only if user has checked `crop disabled`
		 * @param path 图片地址
		 */
		void onPathCropped(String path);
		
		/**
		 * Cropped bitmap
		 * @param cropped
		 */
		void onBitmapCropped(Bitmap cropped);
	}
	
	public static final String TAG = "ImageCropUtils";
	/**
	 * Checked in onActivityResult before RESULT_OK and for any request code, so a crop screen
	 * returning this code only produces the failure toast.
	 */
	public static final int RESULT_CROP_ERROR = 1001;
	
	//fields for saveState、restoreState
	public static final String KEY_URI = "URI_";
	/**
	 * Bundle keys used by onSaveState and onRestoreState; the Uri is stored as its string form.
	 */
	public static final String KEY_PATH = "PATH";
	
	//request code for activities
	private static final int REQUEST_CAMERA = 901;
	private static final int REQUEST_CROP = 902;
	private static final int REQUEST_PICK = 903;
	Fragment fragment;
	Activity activity;
	Logic logic;
	private Uri photoUri;
	private String filePath;
	protected AlertDialog dialog;
	/**
	 * Chooses which object launches activities: the activity when true, the fragment when false,
	 * so results are delivered to that same host's onActivityResult.
	 */
	boolean fromActivity;
	
	public ImageCropUtils(Activity activity, Logic logic)
	{
		this.fromActivity = true;
		this.activity = activity;
		this.logic = logic;
		initDialog();
	}
	
	public ImageCropUtils(Fragment fragment, Logic logic)
	{
		this.fromActivity = false;
		this.fragment = fragment;
		// The fragment's activity is kept as the Context for the dialog, the ArrayAdapter and the
		// Uri-to-path lookup; getActivity returns null while the fragment is not attached.
		this.activity = fragment.getActivity();
		this.logic = logic;
		
		initDialog();
	}
	
	private void initDialog()
	{
		// The temp Uri must exist before either option can be chosen, because the camera writes to
		// it and a picked image is copied into it.
		createTempPhotoUri();
		
		String[] items = new String[]{"拍摄一张图片", "从本地选取一张图片"};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item, items);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择图片");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Index 0 is the first item, the camera; any other index opens the picker.
				switch (which)
				{
				case 0:
					takePhoto();
					break;
					
				default:
					pickImage();
					break;
				}
			}
		});
		
		dialog = builder.create();
	}
	
	
	public void pickImage()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		
		if (fromActivity)
			activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQUEST_PICK);
		else
			fragment.startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQUEST_PICK);
		
	}
	
	public void takePhoto()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		
		try
		{
			// Both EXTRA_OUTPUT and "return-data" are set; onActivityResult reads only the file
			// behind photoUri, never the returned data.
			intent.putExtra("return-data", true);
			if (fromActivity)
				activity.startActivityForResult(intent, REQUEST_CAMERA);
			else
				fragment.startActivityForResult(intent, REQUEST_CAMERA);
			
		}
		catch (ActivityNotFoundException e)
		{
			// When no camera app exists, the failure is only printed and Logic receives no
			// callback.
			e.printStackTrace();
		}
	}
	
	private void createTempPhotoUri()
	{
		new File(Environment.getExternalStorageDirectory() + "/tmp/").mkdirs();
		// Each instance gets a new name under external storage /tmp, such as tmp_avatar_ followed
		// by the current milliseconds; the directory is created first so the file can be written.
		photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tmp/", "tmp_avatar_"
																							  + String.valueOf(System.currentTimeMillis())));
	}
	
	public void showDialog()
	{
		dialog.show();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Timber.tag("CROP").d("ON ACTIVITY RESULT");
		if (resultCode == RESULT_CROP_ERROR)
		{
			ToastUtils.showShortToast("裁剪图片居然失败了！");
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_CAMERA:
				// If photoUri was lost, the code calls gc twice and relaunches the camera instead
				// of reporting a result.
				if (photoUri == null)
				{
					System.gc();//try to release memory
					System.gc();
					takePhoto();
					return;
				}
				//hold full path
				filePath = photoUri.getPath();
				
				if (logic.isCropEnabled())
					startCrop(filePath);
				else
					logic.onPathCropped(filePath);
				
				break;
			
			case REQUEST_CROP:
				try
				{
					// Reads the file at filePath, the path passed to startCrop, decodes it with
					// 320 as the requested size, hands it to Logic, then deletes it; a decode
					// failure shows a toast instead.
					File croppedFile = new File(filePath);
					
					//decode bitmap with requested size
					Bitmap bmp = ImageUtils.decodeSampledFile(croppedFile, 320);
					logic.onBitmapCropped(bmp);
					if (croppedFile.exists())
						croppedFile.delete();
				}
				catch (Exception e)
				{
					Log.e("CROP", "GET CROPPED FILE FAIL", e);
					ToastUtils.showShortToast("读取裁剪图片失败！");
				}
				break;
			
			case REQUEST_PICK:
				
				// A picked image is copied into the temp file, so cropping works on the copy;
				// without cropping, the original fullPath is reported and the copy is left in
				// place.
				filePath = photoUri.getPath();
				
				Uri uri = data.getData();//uri refers to full file path, which is file:// format, but it may be a content format sometimes
				String fullPath = UpyunAction.getRealPathFromUri(activity, uri);
				
				try
				{
					// A null fullPath makes new File throw inside this try, so it ends in the
					// "read failed" toast rather than a crash.
					FileMan.copyFile(new File(fullPath), new File(filePath));
					if (logic.isCropEnabled())
						startCrop(filePath);
					else
						logic.onPathCropped(fullPath);
				}
				catch (Exception e)
				{
					Timber.e(e, e.getMessage());
					ToastUtils.showShortToast("读取图片失败！");
				}
				
				break;
			
			default:
				break;
			}
		}
	}
	
	private void startCrop(String path)
	{
		// CropActivity gets the activity as its Context even when the fragment launches it.
		Intent intent = CropActivity.newIntent(path, activity);
		if (fromActivity)
			activity.startActivityForResult(intent, REQUEST_CROP);
		else
			fragment.startActivityForResult(intent, REQUEST_CROP);
	}
	
	public void onSaveState(Bundle outS)
	{
		// Only non-null values are written; onRestoreState sets only the keys it finds, so a value
		// not saved keeps whatever this instance already holds.
		if (photoUri != null)
			outS.putString(KEY_URI, photoUri.toString());
		
		if (filePath != null)
			outS.putString(KEY_PATH, filePath);
	}
	
	public void onRestoreState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(KEY_URI))
			{
				photoUri = Uri.parse(savedInstanceState.getString(KEY_URI));
			}
			
			if (savedInstanceState.containsKey(KEY_PATH))
			{
				filePath = savedInstanceState.getString(KEY_PATH);
			}
		}
	}
}
