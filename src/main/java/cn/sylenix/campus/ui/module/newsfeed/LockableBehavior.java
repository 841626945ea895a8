/*
 * App bar behavior whose drag callback always refuses, so the app bar cannot be dragged by
 * touching it directly.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class LockableBehavior extends AppBarLayout.Behavior {

    public LockableBehavior() {
        disableDrag();
    }

    /**
     * This constructor serves the behavior declared from layout XML; both constructors install the
     * same refusing callback.
     */
    public LockableBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableDrag();
    }

    private void disableDrag() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
