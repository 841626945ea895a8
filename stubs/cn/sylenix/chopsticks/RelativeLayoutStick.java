// Stand-in for the maker's layout-params helper (cn.sylenix.chopsticks), which is not served
// anywhere: the stick for a view in a RelativeLayout, keeping the view's rules.
package cn.sylenix.chopsticks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RelativeLayoutStick extends Chopstick {

    RelativeLayoutStick(View view) {
        super(view, params(view.getLayoutParams()));
    }

    private static RelativeLayout.LayoutParams params(ViewGroup.LayoutParams p) {
        if (p instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) p;
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else if (p != null) {
            return new RelativeLayout.LayoutParams(p);
        }
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
