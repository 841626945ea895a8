// Stand-in for the maker's layout-params helper (cn.sylenix.chopsticks), which is not served
// anywhere: the stick for a view in a LinearLayout, adding the weight.
package cn.sylenix.chopsticks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutStick extends Chopstick {

    LinearLayoutStick(View view) {
        super(view, params(view.getLayoutParams()));
    }

    private static LinearLayout.LayoutParams params(ViewGroup.LayoutParams p) {
        if (p instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) p;
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else if (p != null) {
            return new LinearLayout.LayoutParams(p);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LinearLayoutStick weight(float weight) {
        ((LinearLayout.LayoutParams) params).weight = weight;
        return this;
    }
}
