/*
 * Supplies a list of image path strings to an AdapterView, one ImageView per entry. getView reuses
 * or inflates the layout given to the constructor, casts it to ImageView and hands it to
 * loadImage. loadImage picks a source in this order: the path as a file when
 * ImageLocalPref.fileExists accepts it, then the File from localPref.getLocalImage, then the URL
 * from ImageUrlUtils.toMiddleUrl. Picasso and ImageLocalPref come from the application component
 * at construction. Clicks reach the optional OnItemClickListener with the item's view and
 * position.
 */
package cn.sylenix.campus.ui.common.Adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.db.ImageLocalPref;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImageAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater = LayoutInflater.from(App.getInstance());
	@LayoutRes
	int layoutRes;
	Picasso picasso;
	ImageLocalPref localPref;

	public ImageAdapter(@LayoutRes int res) {
		picasso = App.getApplicationComponent().getPicasso();
		localPref = App.getApplicationComponent().getImageLocalPref();
		this.layoutRes = res;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null list
	 * is kept by reference, and the adapter does not notify its observers itself.
	 */
	public void setItems(List<String> items) {
		if(null == items) {
			this.items = new ArrayList<String>();
		} else{
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		int imageSize = 0;
		try {
			imageSize = items.size();
		} catch(Exception e) {
					Timber.e(e, "SHOW IMAGE FAIL");
		}
		return imageSize;
	}

	OnItemClickListener listener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View v, ViewGroup parent) {
		View itemCard = (null == v) ? inflater.inflate(layoutRes, parent,
				false) : v;
		// The cast holds only if the root of layoutRes is an ImageView.
		ImageView imageView = (ImageView) itemCard;
		loadImage(position, imageView);
		if(listener != null){
			final View clickedView = itemCard;
			itemCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(clickedView, position);
				}
			});
		}

		return itemCard;
	}

	private void loadImage(int position, ImageView imageView) {
		Timber.i("Load image");
		String imagePath = items.get(position);
		if(ImageLocalPref.fileExists(imagePath)){
			try {
				picasso.load(new File(imagePath)).fit().into(imageView);
			} catch(Exception e) {
				Timber.e(e, "LOAD IMAGE FROM LOCAL FAIL");
			}
		} else {
			// 优先使用本地上传的图片
			final File imageFile = localPref.getLocalImage(imagePath);
			if(null == imageFile) {
				loadImageFromNetwork(position, imageView);
			} else{
				try {
					picasso.load(imageFile).fit().into(imageView);
				} catch(Exception e) {
					Timber.e(e, "LOAD IMAGE FROM LOCAL FAIL");
					// A failed load of the stored local copy falls back to the network URL, while
					// a failed load in the first branch is only logged.
					loadImageFromNetwork(position, imageView);
				}
			}
		}

	}

	private void loadImageFromNetwork(int position, ImageView imageView) {
		try {
			String middleThumbnailUrl = ImageUrlUtils.toMiddleUrl(items.get(position));
			picasso.load(middleThumbnailUrl).fit().into(imageView);
		} catch(Exception e) {
			Timber.e(e, "SHOW IMAGE FAIL");
		}
	}

	public interface OnItemClickListener{
		void onItemClick(View v, int position);
	}
}
