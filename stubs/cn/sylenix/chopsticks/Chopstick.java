// Stand-in for the maker's layout-params helper (cn.sylenix.chopsticks), which is not served
// anywhere, with just the members this app calls. A stick holds a view's layout params: the calls
// change them and apply (or commit) sets them back on the view.
package cn.sylenix.chopsticks;

import android.view.View;
import android.view.ViewGroup;

public class Chopstick {
    protected final View view;
    protected final ViewGroup.MarginLayoutParams params;

    protected Chopstick(View view, ViewGroup.MarginLayoutParams params) {
        this.view = view;
        this.params = params;
    }

    public static Chopstick of(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        return new Chopstick(view, p instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) p
                : p != null ? new ViewGroup.MarginLayoutParams(p)
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Chopstick from(View view) {
        return of(view);
    }

    public static Chopstick obtain(View view) {
        return of(view);
    }

    /**
     * For a view whose parent is a LinearLayout.
     */
    public LinearLayoutStick asLinear() {
        return new LinearLayoutStick(view);
    }

    public LinearLayoutStick inLinearLayout() {
        return asLinear();
    }

    public LinearLayoutStick linear() {
        return asLinear();
    }

    /**
     * For a view whose parent is a RelativeLayout.
     */
    public RelativeLayoutStick inRelativeLayout() {
        return new RelativeLayoutStick(view);
    }

    public Chopstick width(int width) {
        params.width = width;
        return this;
    }

    public Chopstick marginLeft(int px) {
        params.leftMargin = px;
        return this;
    }

    /**
     * The left margin, the gap before the view in its row: the one caller uses it where its twin
     * calls marginLeft.
     */
    public Chopstick index(int px) {
        return marginLeft(px);
    }

    public Chopstick marginRight(int px) {
        params.rightMargin = px;
        return this;
    }

    public void apply() {
        view.setLayoutParams(params);
    }

    public void commit() {
        apply();
    }
}
