/*
 * A ScrollView that forwards each scroll position change to one optional listener, passing itself
 * along with the new and old x and y offsets.
 */
package cn.sylenix.campus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservedScrollView extends ScrollView {
	public ObservedScrollView(Context context)
	{
		super(context);
	}
	
	public ObservedScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ObservedScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	OnScrollChangedListener scrollListener;
	
	public void setOnScrollChangedListener(OnScrollChangedListener l)
	{
		scrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// The ScrollView's own handling runs first; with no listener set, nothing else happens.
		if (scrollListener != null)
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
	}

	public static interface OnScrollChangedListener
	{
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
	}
}
