package cn.sylenix.campus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import static org.junit.Assert.assertNotNull;

/**
 * What a screen shows, read and tapped by its texts as a user would.
 */
public final class Views {
    private Views() {
    }

    /** The visible texts under v (also of a row not attached to a window), each followed by '|'. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The shown view under v whose text is text, or null. */
    public static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text: the nearest clickable view around it, or its row in a list. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return;
            }
        }
        v.performClick();
    }
}
