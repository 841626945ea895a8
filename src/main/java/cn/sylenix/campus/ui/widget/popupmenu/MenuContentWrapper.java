/*
 * Wraps popup menu content in a FrameLayout that watches the touches passing through it and
 * dismisses the attached menu after a tap or long press. onInterceptTouchEvent feeds each event it
 * sees to a gesture detector without changing dispatch, so child views still get the touch. The
 * detector's single-tap and long-press callbacks post dismissAction with a 300 ms delay. That
 * runnable looks up the attached Dismissable only when it runs, so nothing is dismissed until
 * setAttachedMenu has been called.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import timber.log.Timber;

public class MenuContentWrapper extends FrameLayout
{
    /**
     * Reads the attached menu when it fires, not when it is posted, so a menu cleared to null
     * during the delay is not dismissed. The same instance is posted on every tap, so several
     * quick taps can each call dismiss.
     */
    private final Runnable dismissAction= new Runnable()
    {
        @Override
        public void run()
        {
            if (getAttachedMenu() != null)
            {
                getAttachedMenu().dismiss();
            }
        }
    };
    private Dismissable attachedMenu;
    private GestureDetectorCompat gestureDetector;

    public MenuContentWrapper(Context context)
    {
        super(context);
        initGestureDetector(context);
    }

    public MenuContentWrapper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initGestureDetector(context);
    }

    public MenuContentWrapper(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuContentWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector(context);
    }

    protected void initGestureDetector(Context context)
    {
        // onDown returns false, and onScroll and onFling ignore the motion, so only a completed
        // tap or a long press leads to dismissal. The 300 ms delay lets the tapped child handle
        // its own click before the menu goes away.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.OnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                Timber.d("onDown");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e)
            {
                Timber.d("onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                Timber.d("onSingleTapUp");
                dismissDelayed(300);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                Timber.d("onLongPress");
                dismissDelayed(300);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                return false;
            }
        });
    }

    public Dismissable getAttachedMenu()
    {
        return attachedMenu;
    }

    public void setAttachedMenu(Dismissable attachedMenu)
    {
        this.attachedMenu = attachedMenu;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The detector only observes here; returning the result from super keeps normal dispatch
        // to the children. It sees only the events that reach this method.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    protected void dismissDelayed(long delayMillis)
    {
        postDelayed(dismissAction, delayMillis);
    }
}
