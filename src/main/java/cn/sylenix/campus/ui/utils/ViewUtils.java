/*
 * Static helpers for Android views, resources and screen metrics, all resolved through the App
 * singleton's resources and system services. Unit conversion between sp, dp and px feeds the
 * padding setters through toPixels and the Dimen enum. Most setters accept null views and log
 * through Timber instead of throwing, though several dereference their argument directly. Two
 * static caches, colorHex and screenSize, fill on first use, and ListView headers and footers
 * record whether they are attached in a tag on the view itself. The class also does HTML escaping,
 * and GridView metric getters fall back to reflection on older API levels.
 */
package cn.sylenix.campus.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.FailFast;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Holds only static members; the cached values in colorHex and screenSize are filled lazily on
 * first call and are not reset anywhere in this class.
 */
@SuppressWarnings("ALL")
public class ViewUtils {

    /**
     * Tag passed to Timber.tag for the warnings and errors below; the list header/footer and
     * GridView helpers log through untagged Timber calls instead.
     */
    private static final String TAG = "VIEWUTIL";

    /**
     * On API 23+ the overload with a theme argument is used with a null theme; older levels use
     * the one-argument form. Either way the color comes from application resources, not from an
     * activity theme.
     */
    public static int getColor(@ColorRes int id) {
        if(Build.VERSION.SDK_INT >= 23){
            return App.getInstance().getResources().getColor(id, null);
        } else {
            return App.getInstance().getResources().getColor(id);
        }
    }

    /**
     * scaledDensity includes the user's font scale, so 14sp at scaledDensity 3.0 gives 42.0f px;
     * the result is not rounded.
     */
    public static float spToPx(float unit) {
        return unit * App.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Inverse of spToPx, e.g. 42px at scaledDensity 3.0 gives 14.0f sp.
     */
    public static float pxToSp(float unit) {
        DisplayMetrics win = App.getInstance().getResources().getDisplayMetrics();
        return unit / win.scaledDensity;
    }

    /**
     * The int cast truncates toward zero: 10.5dp at density 1.5 is 15.75, which becomes 15px.
     */
    public static int dpToPx(float unit) {
        DisplayMetrics win = App.getInstance().getResources().getDisplayMetrics();
        float dpi = win.density;
        return (int) (unit * dpi);
    }

    /**
     * Unlike getDimension, this returns a whole pixel count already rounded by Resources.
     */
    public static int getDimensionPixelSize2(@DimenRes int resId) {
        Resources r = App.getInstance().getResources();
        return r.getDimensionPixelSize(resId);
    }

    /**
     * Dimen.res treats size as a dimension resource id and truncates its float value; Dimen.px
     * passes size through; every other case, including dp and a null unit, is converted as dp,
     * e.g. 8 at density 2.0 gives 16.
     */
    private static int toPixels(int size, Dimen dimenType) {
        if (dimenType == Dimen.res) {
            size = (int) App.getInstance().getResources().getDimension(size);
        } else if (dimenType != Dimen.px) {
            size = ViewUtils.dpToPx(size);
        }
        return size;
    }

    /**
     * Not an exact inverse of dpToPx because that one truncates: dpToPx(10.5) at density 1.5 is
     * 15, and pxToDp(15) is 10.0.
     */
    public static float pxToDp(float unit) {
        DisplayMetrics win = App.getInstance().getResources().getDisplayMetrics();
        float dpi = win.density;
        return unit / dpi;
    }

    /**
     * Queries the default display on every call, so the result follows rotation; index 0 is width
     * and index 1 is height. getCachedScreenWidth/Height instead keep the first reading.
     */
    public static int[] getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) App.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth() {
        return getScreenPixels()[0];
    }

    public static int getScreenHeight() {
        return getScreenPixels()[1];
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; if it is missing the id is 0,
     * getDimensionPixelSize throws, and the swallowed exception leaves the result at 0.
     */
    public static int getStatusBarHeight() {
        Resources resources = App.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int res = 0;
        try {
            res = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
        }
        return res;
    }

    public static String getString2(@StringRes final int id) {
        return App.getInstance().getString(id);
    }

    /**
     * Works only when the view's layout params are LinearLayout params; any other type fails the
     * cast, and that or missing params is caught and logged. setLayoutParams is called again so
     * the change triggers a new layout.
     */
    public static void setLayoutWeight(View v, float weightValue) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.weight = weightValue;
            v.setLayoutParams(lp);
        } catch (Exception e) {
            Timber.tag(TAG).e("SET WEIGHT FAIL");
        }
    }

    /**
     * false maps to GONE, which frees the layout space; use setInvisible to keep it.
     */
    public static void setVisible(boolean visible, View... views) {
        if (visible) {
            showViews(views);
        } else {
            hideViews(views);
        }
    }

    /**
     * Null entries are skipped with a warning and the remaining views are still shown.
     */
    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            } else {
                Timber.tag(TAG).w("SHOW VIEW FAIL");
            }
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, unlike hideViews which uses GONE.
     */
    public static void setInvisible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                Timber.tag(TAG).w("HIDE VIEW FAIL");
            }
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            } else {
                Timber.tag(TAG).w("HIDE VIEW FAIL");
            }
        }
    }

    /**
     * Uses cancel rather than dismiss, so a cancel listener on the dialog also runs; any exception
     * is logged rather than propagated.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            Timber.tag(TAG).e(e, e.getMessage());
        }
    }

    /**
     * isColorStateList selects getColorStateList for selector resources; otherwise a single color
     * int is applied. A null TextView is ignored silently, and failures go to
     * FailFast.reportThrowable instead of Timber.
     */
    public static void setTextColor(TextView tv, @ColorRes int colorId, boolean isColorStateList) {
        try {
            if (tv != null) {
                if (isColorStateList) {
                    tv.setTextColor(App.getInstance().getResources().getColorStateList(colorId));
                } else {
                    tv.setTextColor(App.getInstance().getResources().getColor(colorId));
                }
            }
        } catch (Exception e) {
            FailFast.reportThrowable(e);
        }
    }

    public static void setTextColorRes(TextView tv, @ColorRes int color) {
        setTextColor(tv, color, false);
    }

    /**
     * The SP unit makes the size follow the user's font-scale setting.
     */
    public static void setTextSizeSp(TextView tv, float sizeSp) {
        if (tv != null) {
            try {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            } catch (Exception e) {
                Timber.tag(TAG).e(e, e.getMessage());
            }
        }
    }

    /**
     * Below API 11 there is no getX, so the window-relative location is used; on newer levels getX
     * is relative to the parent and includes translation, so the two branches measure in different
     * frames.
     */
    public static float getViewX(View v) {
        if (Build.VERSION.SDK_INT < 11) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return location[0];
        } else {
            return v.getX();
        }
    }

    public static float getViewY(View v) {
        if (Build.VERSION.SDK_INT < 11) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return location[1];
        } else {
            return v.getY();
        }
    }

    /**
     * Same version split as getViewX/getViewY, returning {x, y} in one array and in one lookup.
     */
    public static float[] getViewXY(View v) {
        if (Build.VERSION.SDK_INT < 11) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            return new float[]{location[0], location[1]};
        } else {
            return new float[]{v.getX(), v.getY()};
        }
    }

    /**
     * A null view is ignored silently, whereas enableButton and disableButton dereference their
     * argument directly.
     */
    public static void enableView(View v) {
        if (v != null) {
            v.setEnabled(true);
        }
    }

    public static void disableView(View v) {
        if (v != null) {
            v.setEnabled(false);
        }
    }

    /**
     * Only the TextView is checked for null; a null tv logs a warning and nothing is set.
     */
    public static void setTextSafe(@Nullable TextView tv, @NonNull CharSequence text) {
        if (tv == null) {
            Timber.tag(TAG).w("SET TEXT FAIL");
        } else {
            tv.setText(text);
        }
    }

    /**
     * Formats through App.getString(formatRes, formatArgs), so the arguments must match the
     * placeholders in the string resource.
     */
    public static void setFormattedText(@Nullable TextView tv, @StringRes int formatRes,
                                        Object... formatArgs) {
        if (tv == null) {
            Timber.tag(TAG).w("SET TEXT FAIL");
        } else {
            tv.setText(App.getInstance().getString(formatRes, formatArgs));
        }
    }

    /**
     * Null-safe method of {@link LabeledTextView#setText(CharSequence)}
     *
     * @param tv   label view
     * @param text text to set
     */
    public static void setLabeledText(@Nullable LabeledTextView tv, @Nullable CharSequence text) {
        if (tv == null) {
            Timber.tag(TAG).w("SET TEXT FAIL");
        } else {
            tv.setText(text);
        }
    }

    /**
     * API 21+ uses the overload that takes a theme, passing null; older levels use the deprecated
     * one-argument call.
     */
    public static Drawable getDrawable2(@DrawableRes int drawableId) {
        if(Build.VERSION.SDK_INT >= 21){
            return App.getInstance().getResources().getDrawable(drawableId, null);
        } else {
            return App.getInstance().getResources().getDrawable(drawableId);
        }
    }

    /**
     * Each of these setters replaces all four compound drawables, passing 0 for the other sides,
     * so calling setDrawableLeft and then setDrawableRight leaves only the right drawable.
     */
    public static void setDrawableLeft(@NonNull TextView tv, @DrawableRes int left) {
        tv.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    public static void setDrawableRight(@NonNull TextView tv, @DrawableRes int right) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
    }

    public static void setDrawableTop(@NonNull TextView tv, @DrawableRes int top) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
    }

    public static void setDrawableBottom(@NonNull TextView tv, @DrawableRes int bottom) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, bottom);
    }

    /**
     * Like the resource-id variants, the other three sides are set to null, clearing any drawable
     * already there.
     */
    public static void setDrawableLeftObject(@NonNull TextView tv, Drawable left) {
        tv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
    }

    public static void setDrawableRightObject(@NonNull TextView tv, Drawable right) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
    }

    public static void setDrawableTopObject(@NonNull TextView tv, Drawable top) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    public static void setDrawableBottomObject(@NonNull TextView tv, Drawable bottom) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);
    }

    public static void disableButton(Button btn) {
        btn.setEnabled(false);
    }

    public static void enableButton(Button btn) {
        btn.setEnabled(true);
    }

    /**
     * With isText true the int is used as a string resource id; with false its numeric value is
     * printed through "%d", so 42 shows as "42". A missing resource throws inside the try and is
     * only logged.
     */
    public static void setTextOrNumber(TextView tv, @StringRes int textOrNumber, boolean isText) {
        if (tv == null) {
            Timber.tag(TAG).w("SET TEXT FAIL");
        } else {
            try {
                if (isText) {
                    tv.setText(textOrNumber);
                } else {
                    tv.setText(String.format("%d", textOrNumber));
                }
            } catch (Exception e) {
                Timber.tag(TAG).e("SET TEXT FAIL");
            }
        }
    }

    /**
     * No null check here, unlike setTextSafe.
     */
    public static void setTextRes(TextView tv, @StringRes int textRes) {
        tv.setText(textRes);
    }

    public static void setHintRes(EditText et, @StringRes int hintRes) {
        et.setHint(hintRes);
    }

    public static void setHint(EditText et, CharSequence hint) {
        et.setHint(hint);
    }

    /**
     * Uses the one-argument getColor, so the hint color is resolved without a theme.
     */
    public static void setHintColor(EditText et, @ColorRes int colorRes) {
        et.setHintTextColor(App.getInstance().getResources().getColor(colorRes));
    }

    /**
     * A null ImageView is ignored; exceptions from loading the resource are logged.
     */
    public static void setImageResourceSafe(ImageView iv, @DrawableRes int imgRes) {
        if (iv != null) {
            try {
                iv.setImageResource(imgRes);
            } catch (Exception e) {
                Timber.tag(TAG).e(e, "wtf");
            }
        }
    }

    /**
     * The string is parsed by Html.fromHtml and passed to setTextSafe, so a null TextView only
     * logs a warning.
     */
    public static void setHtmlText(TextView tv, String htmlString) {
        setTextSafe(tv, Html.fromHtml(htmlString));
    }

    /**
     * Looks up the child by id under tv; a child that is not a TextView fails the cast and is
     * logged, and a missing child gives null, which setTextSafe logs.
     */
    public static void setChildTextView(View tv, int textviewId, String htmlString) {
        try {
            TextView textView = (TextView) tv.findViewById(textviewId);
            setHtmlText(textView, htmlString);
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "wtf");
        }
    }

    public static void setOnLongClick(View view, View.OnLongClickListener listener) {
        if (view != null && listener != null) {
            view.setOnLongClickListener(listener);
        } else {
            Timber.tag(TAG).w("BIND LONG CLICK FAIL");
        }
    }

    /**
     * The whole call is rejected with one warning if the listener is null or the array is null or
     * empty; null entries inside a valid array are skipped silently.
     */
    public static void setOnLongClickAll(View.OnLongClickListener listener, View... views) {
        if (views == null || views.length == 0 || listener == null) {
            Timber.tag(TAG).w("BIND CLICK FAIL");
        } else {
            for (View view : views) {
                if (view != null) {
                    view.setOnLongClickListener(listener);
                }
            }
        }
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        } else {
            Timber.tag(TAG).w("BIND CLICK FAIL");
        }
    }

    /**
     * Same rules as setOnLongClickAll: a null listener or an empty array binds nothing, and
     * individual null views are skipped without a warning.
     */
    public static void setOnClickAll(View.OnClickListener listener, View... views) {
        if (views == null || views.length == 0 || listener == null) {
            Timber.tag(TAG).w("BIND CLICK FAIL");
        } else {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    public static void setOnTouch(View view, View.OnTouchListener listener) {
        if (view != null && listener != null) {
            view.setOnTouchListener(listener);
        } else {
            Timber.tag(TAG).w("BIND TOUCH FAIL");
        }
    }

    /**
     * Binds nothing and logs a warning when CollectionUtil.isNullOrEmpty reports the array or the
     * listener is null; null entries are skipped.
     */
    public static void setOnTouchAll(View.OnTouchListener listener, View... views) {
        if (CollectionUtil.isNullOrEmpty(views) || listener == null) {
            Timber.tag(TAG).w("BIND TOUCH FAIL");
        } else {
            for (View view : views) {
                if (view != null) {
                    view.setOnTouchListener(listener);
                }
            }
        }
    }

    /**
     * Lazily filled hex string of R.color.shit_blue; once set it is not refreshed if resources
     * change.
     */
    private static String colorHex = null;

    /**
     * The 0x00ffffff mask drops the alpha byte, so 0xFF3366CC becomes 0x3366CC and is rendered as
     * "3366cc".
     */
    private static String getColorHex() {
        if(colorHex == null) {
            colorHex = Integer.toHexString(App.getInstance().getResources().getColor(R.color.shit_blue) & 0x00ffffff);
        }
        return colorHex;
    }

    /**
     * Null or empty input returns "" rather than an empty font tag. msg is inserted verbatim, so
     * any markup in it is interpreted by the HTML parser; the output suits setHtmlText.
     */
    public static String colorize(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        return "<font color=\"#" + ViewUtils.getColorHex() + "\">" + msg + "</font>";
    }

    /**
     * Gets InputMethodManager from the box's own context and requests the keyboard with flags 0;
     * the returned manager is used without a null check.
     */
    public static void showSoftInput2(EditText inputBox) {
        InputMethodManager imm = (InputMethodManager) inputBox.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputBox, 0);
    }

    /**
     * Hides the keyboard using the window token of the currently focused view; it does nothing
     * when no view in the activity has focus.
     */
    public static void hideSoftInput(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Units accepted by toPixels and the padding setters; res means the int argument is a
     * dimension resource id, not a size.
     */
    public enum Dimen {
        dp,
        px,
        res
    }

    /**
     * Each padding setter converts only the side passed in and keeps the other three paddings as
     * they are.
     */
    public static void setPaddingTop(View v, int top, Dimen unit) {
        top = toPixels(top, unit);
        v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
    }

    public static void setPaddingLeft(View v, int left, Dimen unit) {
        left = toPixels(left, unit);
        v.setPadding(left, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    public static void setPaddingRight(View v, int right, Dimen unit) {
        right = toPixels(right, unit);
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), right, v.getPaddingBottom());
    }

    public static void setPaddingBottom(View v, int bottom, Dimen unit) {
        bottom = toPixels(bottom, unit);
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
    }

    /**
     * Takes raw pixels with no unit conversion and needs the view to already have layout params;
     * setting them again triggers a new layout.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Same as setHeight for width, also in raw pixels.
     */
    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * ORs all flags into one gravity, e.g. CENTER_VERTICAL | END; a null TextView or no flags
     * leaves the view unchanged.
     */
    public static void setGravityFlags(TextView tv, int... gravities) {
        if (tv == null || gravities.length <= 0) {
            return;
        }
        int realGravity = gravities[0];
        for (int i = 1; i < gravities.length; i++) {
            realGravity |= gravities[i];
        }
        tv.setGravity(realGravity);
    }

    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding (e.g. a
     * nine-patch), so the four paddings are saved first and restored after.
     */
    public static void setBackgroundRes(View v, @DrawableRes int bgRes) {
        int top = v.getPaddingTop();
        int bottom = v.getPaddingBottom();
        int left = v.getPaddingLeft();
        int right = v.getPaddingRight();

        v.setBackgroundResource(bgRes);
        v.setPadding(left, top, right, bottom);
    }

    /**
     * Resolves the color through the one-argument getColor and sets it as a flat color background.
     */
    public static void setBackgroundColorRes(View v, @ColorRes int bgColorRes) {
        v.setBackgroundColor(App.getInstance().getResources().getColor(bgColorRes));
    }

    /**
     * Package-private cache for the screen size; the first reading is kept, so later rotation is
     * not reflected, unlike getScreenPixels.
     */
    static Point screenSize = null;


    public static int getCachedScreenWidth() {
        initCachedScreenSize();
        return screenSize.x;
    }

    /**
     * API 13+ fills the Point with Display.getSize; older levels read the deprecated
     * getWidth/getHeight separately.
     */
    private static void initCachedScreenSize() {
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) App.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= 13) {
                wm.getDefaultDisplay().getSize(screenSize);
            } else {
                screenSize.x = wm.getDefaultDisplay().getWidth();
                screenSize.y = wm.getDefaultDisplay().getHeight();
            }
        }
    }

    public static int getCachedScreenHeight() {
        initCachedScreenSize();
        return screenSize.y;
    }

    /**
     * 对Html文本进行escape
     */
    public static String escapeHtml(CharSequence text) {
        // Delegates to appendEscaped over the whole range from 0 to text.length().
        StringBuilder out = new StringBuilder();
        appendEscaped(out, text, 0, text.length());
        return out.toString();
    }

    /**
     * Rewrites the chars in [start, end): '<', '>' and '&' become named entities, anything outside
     * printable ASCII 0x20–0x7E becomes a decimal numeric reference, and runs of spaces are
     * protected. For example, 'é' (0xE9) becomes "&#233;" and '\n' becomes "&#10;".
     */
    private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        char c;

        for (int i = start; i < end; i++) {
            c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c > 0x7E || c < ' ') {
                if (c >= 0xD800 && c <= 0xDFFF) { //处理Emoji字符
                    // A high surrogate (below 0xDC00) is combined only with an immediately
                    // following low surrogate inside the range; an unpaired surrogate of either
                    // kind produces no output at all.
                    if (c < 0xDC00 && i + 1 < end) {
                        char d = text.charAt(i + 1);
                        if (d >= 0xDC00 && d <= 0xDFFF) {
                            i++;
                            // Joins a UTF-16 surrogate pair into one code point. For example, high
                            // 0xD83D and low 0xDE00 give 0x10000 + 0x3D * 0x400 + 0x200 = 0x1F600,
                            // which is written as "&#128512;".
                            int codepoint = 0x00010000 + (c - 0xD800) * 0x0400 + (d - 0xDC00);
                            out.append("&#").append(codepoint).append(";");
                        }
                    }
                } else {
                    // Non-surrogate chars are written by their UTF-16 value, e.g. a tab (9)
                    // becomes "&#9;".
                    out.append("&#").append((int) c).append(";");
                }
            } else if (c == ' ') {
                // A run of n spaces becomes n-1 "&nbsp;" followed by one plain space. For example,
                // "a   b" becomes "a&nbsp;&nbsp; b". This keeps HTML from collapsing the run,
                // while the last space still allows a line break.
                while (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }

                out.append(' ');
            } else {
                // Printable ASCII other than '<', '>', '&' and space is copied as is, including
                // quotes and apostrophes.
                out.append(c);
            }
        }
    }

    /**
     * The TAG_LIST_VIEW_ATTACHED tag on the footer records whether it was added, so repeated calls
     * do not add it twice. The tag belongs to the view, not to a list, so a footer marked attached
     * to one ListView is skipped for another.
     */
    public static void addListFooter(final ListView listView, final View footer) {
        try {
            if (footer.getTag(R.id.TAG_LIST_VIEW_ATTACHED) == null
                    || footer.getTag(R.id.TAG_LIST_VIEW_ATTACHED).equals(false)) {
                listView.addFooterView(footer);
                // The tag is set only after addFooterView returns, so an exception there leaves
                // the footer marked as not attached.
                footer.setTag(R.id.TAG_LIST_VIEW_ATTACHED, true);
            }
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    /**
     * Acts only when the tag is true. The tag is cleared before removal, so even when
     * removeFooterView returns false and an error is logged, the view counts as detached.
     */
    public static void removeListFooter(final ListView listView, final View footer) {
        try {
            if (footer.getTag(R.id.TAG_LIST_VIEW_ATTACHED) != null
                    && footer.getTag(R.id.TAG_LIST_VIEW_ATTACHED).equals(true)) {
                footer.setTag(R.id.TAG_LIST_VIEW_ATTACHED, false);
                if (!listView.removeFooterView(footer)) {
                    Timber.e("这个view不是footer view，但是被删除了");
                }
            }
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    /**
     * Dispatches to addListFooter or removeListFooter; both are no-ops when the tag already
     * matches the requested state.
     */
    public static void setListFooter(boolean hasFooter, final ListView listView, final View footer) {
        if (hasFooter) {
            addListFooter(listView, footer);
        } else {
            removeListFooter(listView, footer);
        }
    }

    /**
     * Uses the same tag key as the footer helpers, so a view attached as a footer is treated as
     * already attached here and is not added as a header.
     */
    public static void addListHeader(final ListView listView, final View header) {
        try {
            if ((header.getTag(R.id.TAG_LIST_VIEW_ATTACHED) == null
                    || header.getTag(R.id.TAG_LIST_VIEW_ATTACHED).equals(false))) {
                listView.addHeaderView(header);
                header.setTag(R.id.TAG_LIST_VIEW_ATTACHED, true);
            }

        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    public static void removeListHeader(final ListView listView, final View header) {
        try {
            if ((header.getTag(R.id.TAG_LIST_VIEW_ATTACHED) != null
                    && header.getTag(R.id.TAG_LIST_VIEW_ATTACHED).equals(true))) {
                // Cleared before removeHeaderView, as in removeListFooter, so a failed removal
                // still leaves the header marked detached.
                header.setTag(R.id.TAG_LIST_VIEW_ATTACHED, false);

                if (!listView.removeHeaderView(header)) {
                    Timber.e("这个view不是footer view，但是被删除了");
                }
            }
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    public static void setListHeader(boolean hasHeader, final ListView listView, final View header) {
        if (hasHeader) {
            addListHeader(listView, header);
        } else {
            removeListHeader(listView, header);
        }
    }

    private static final int tagListViewAttachedId = R.id.TAG_LIST_VIEW_ATTACHED;

    /**
     * API 16+ calls the public getter; older levels read the private field by reflection and
     * return -1 on failure. getDeclaredField searches only the runtime class, so on a GridView
     * subclass the field is not found and -1 is returned.
     */
    public static int getHorizontalSpacing(@NonNull GridView view) {
        int hs = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hs = view.getHorizontalSpacing();
        } else {
            try {
                Field f = view.getClass().getDeclaredField("mHorizontalSpacing");
                f.setAccessible(true);
                hs = f.getInt(view);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
        return hs;
    }

    public static int getRequestedHorizontalSpacing(@NonNull GridView view) {
        int hs = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hs = view.getRequestedHorizontalSpacing();
        } else {
            try {
                Field f = view.getClass().getDeclaredField("mRequestedHorizontalSpacing");
                f.setAccessible(true);
                hs = f.getInt(view);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
        return hs;
    }

    /**
     * Unlike the other GridView getters the public method is used from HONEYCOMB (API 11); the
     * reflection path and its -1 result are the same.
     */
    public static int getNumColumns(@NonNull GridView view) {
        int columns = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            columns = view.getNumColumns();
        } else {
            try {
                Field f = view.getClass().getDeclaredField("mNumColumns");
                f.setAccessible(true);
                columns = f.getInt(view);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
        return columns;
    }

    public static int getColumnWidth(@NonNull GridView view) {
        int cw = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cw = view.getColumnWidth();
        } else {
            try {
                Field f = view.getClass().getDeclaredField("mColumnWidth");
                f.setAccessible(true);
                cw = f.getInt(view);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
        return cw;
    }

    public static int getRequestedColumnWidth(@NonNull GridView view) {
        int cw = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cw = view.getRequestedColumnWidth();
        } else {
            try {
                Field f = view.getClass().getDeclaredField("mRequestedColumnWidth");
                f.setAccessible(true);
                cw = f.getInt(view);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }
        return cw;
    }

    /**
     * Inflates with a null parent, so layout params declared on the XML root are not applied; the
     * unchecked cast fails at the caller if T does not match the inflated view.
     */
    public static <T extends View> T inflateView(@NonNull Activity act, @LayoutRes int layoutId) {
        return (T) act.getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * When attachToRoot is true, LayoutInflater returns vg rather than the inflated view, so T
     * must then match the type of vg.
     */
    public static <T extends View> T inflateViewInto(@NonNull Activity act, @LayoutRes int layoutId, ViewGroup vg, boolean attachToRoot) {
        return (T) act.getLayoutInflater().inflate(layoutId, vg, attachToRoot);
    }

    /**
     * Unchecked cast: a wrong T surfaces as a ClassCastException at the caller's assignment, and a
     * missing id gives null.
     */
    public static <T extends View> T findView(@NonNull View v, @IdRes int id) {
        return (T) v.findViewById(id);
    }

    /**
     * measure text width in px
     */
    public static int measureTextWidth(@NonNull TextView tv) {
        CharSequence text = tv.getText();
        // Measures the whole text as a single line with the view's current paint, ignoring
        // wrapping; null text gives 0.
        int width = text == null ? 0 : (int) tv.getPaint().measureText(text, 0, text.length());
        return width;
    }

    /**
     * Measure the text lines with current TextView.
     * Divides the measured text width by the given width and adds the number of line breaks.
     *
     * @param tv The TextView
     * @param remainWidthDp The available width in dp
     * @return The lines of text
     */
    public static int measureTextLines(@NonNull TextView tv, float remainWidthDp) {
        String text = tv.getText().toString();
        int entersCount = 0;
        for (int i = 0; i < tv.length(); i++) {
            if (text.charAt(i) == '\n') {
                entersCount += 1;
            }
        }
        // Integer division floors partial lines: a 650px text with remainWidthDp 100 at density
        // 2.0 gives 650/200 = 3, plus one per '\n'. If dpToPx truncates the width to 0, the
        // division throws ArithmeticException.
        return ViewUtils.measureTextWidth(tv) / ViewUtils.dpToPx(remainWidthDp) + entersCount;
    }
}
