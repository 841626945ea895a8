/*
 * A TextView that shows a user's name followed by " | " and a profile summary, built as touchable
 * spans. Clicks on the name go to a View.OnClickListener, and clicks on the separator or profile
 * go to an OnSpanClickListener. Every constructor reads the sizes and colors from XML through
 * readAttributes, which also sets the movement method. Values not given come from Defaults, and
 * null colors always fall back to them. setUser rebuilds the whole text from the current style
 * values, so style changes made afterwards apply only at the next setUser call.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.TouchSpanBuilder;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

/**
 * 由「用户名 + 个人信息」构成的视图，该视图上的所有Span默认都可以被点击
 */
public class UserInfoView extends TextView {


    public UserInfoView(Context context) {
        super(context);
        // Called with null attrs, so only the defaults apply, but the movement method is still
        // installed.
        readAttributes(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private View.OnClickListener nameClickListener;

    public View.OnClickListener getOnNameClickListener() {
        return nameClickListener;
    }

    public void setOnNameClickListener(View.OnClickListener mListener) {
        this.nameClickListener = mListener;
    }

    private OnSpanClickListener infoClickListener;

    public OnSpanClickListener getOnInfoClickListener() {
        return infoClickListener;
    }

    public void setOnInfoClickListener(OnSpanClickListener mListener) {
        this.infoClickListener = mListener;
    }

    private TinyUser user;

    public TinyUser getUser() {
        return user;
    }

    public void setUser(@NonNull TinyUser u) {
        this.user = u;

        // A null name or profile becomes an empty string, and both are trimmed.
        String name = StringUtil.nullToEmpty(user.getUserName()).trim();
        String profile = StringUtil.nullToEmpty(UserInfoConstants.getProfileSummary(user)).trim();

        TouchSpanBuilder builder = new TouchSpanBuilder();
        // The name span uses the pressed and name colors, the name text size and nameSpanListener.
        builder.appendColorStatesWithSize(name, getPressedColor(), getNameColor(), getNameTextSize(), nameSpanListener);
        Timber.d("与用户[%s]关系: %d", u.getUserName(), u.getRelationType());
        u.getRelationType();

        // The separator and profile are added only for a non-empty profile; the separator has a
        // fixed size of 13, and both use the separator default in place of pressedColor.
        if (!TextUtils.isEmpty(profile)) {
            builder.appendColorStatesWithSize(" | ", Defaults.DEFAULT_SEPARATOR_COLOR, getInfoColor(), 13f, infoSpanListener);
            builder.appendColorStatesWithSize(profile, Defaults.DEFAULT_SEPARATOR_COLOR, getInfoColor(), getInfoTextSize(), infoSpanListener);
        }

        setText(builder.build(), BufferType.SPANNABLE);

    }

    /**
     * The outer listener is looked up at click time, so one set after setUser still takes effect,
     * and a null listener makes the click do nothing.
     */
    protected OnSpanClickListener nameSpanListener = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View widget, TouchableSpan span) {
            if (getOnNameClickListener() != null)
                getOnNameClickListener().onClick(widget);
        }
    };

    protected OnSpanClickListener infoSpanListener = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View widget, TouchableSpan span) {
            if (getOnInfoClickListener() != null)
                getOnInfoClickListener().onSpanClick(widget, span);
        }
    };

    /**
     * readAttributes passes these numbers as getDimension defaults, so when the attribute is
     * absent 16 and 12 are used unchanged as pixel sizes.
     */
    private float nameTextSize = Defaults.DEFAULT_NAME_TEXT_SIZE;
    private float infoTextSize = Defaults.DEFAULT_INFO_TEXT_SIZE;
    private ColorStateList nameColor = Defaults.DEFAULT_NAME_COLOR;
    private ColorStateList infoColor = Defaults.DEFAULT_INFO_COLOR;
    private ColorStateList pressedColor = Defaults.DEFAULT_PRESSED_COLOR;

    public ColorStateList getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(ColorStateList pressedColor) {
        // readAttributes relies on this fallback, because getColorStateList returns null for an
        // attribute that is absent.
        this.pressedColor = pressedColor != null ? pressedColor : Defaults.DEFAULT_PRESSED_COLOR;
    }


    public ColorStateList getInfoColor() {
        return infoColor;
    }

    public void setInfoColor(ColorStateList infoColor) {
        this.infoColor = infoColor != null ? infoColor : Defaults.DEFAULT_INFO_COLOR;
    }

    public ColorStateList getNameColor() {
        return nameColor;
    }

    public void setNameColor(ColorStateList nameColor) {
        this.nameColor = nameColor != null ? nameColor : Defaults.DEFAULT_NAME_COLOR;
    }

    public float getInfoTextSize() {
        return infoTextSize;
    }

    /**
     * The size setters have no fallback; the value is stored as given.
     */
    public void setInfoTextSize(float infoTextSize) {
        this.infoTextSize = infoTextSize;
    }

    public float getNameTextSize() {
        return nameTextSize;
    }

    public void setNameTextSize(float nameTextSize) {
        this.nameTextSize = nameTextSize;
    }

    /**
     * 读取XML中的属性
     *
     * @param context
     * @param attrs
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = context.getTheme()
                        .obtainStyledAttributes(
                            attrs,
                            R.styleable.UserInfoView,
                            0, 0
                        );
            // The TypedArray is recycled in finally even when a read throws.
            setNameTextSize(ta.getDimension(R.styleable.UserInfoView_nameTextSize, Defaults.DEFAULT_NAME_TEXT_SIZE));

            setNameColor(ta.getColorStateList(R.styleable.UserInfoView_nameTextColor));

            setPressedColor(ta.getColorStateList(R.styleable.UserInfoView_pressedColor));

            setInfoTextSize(ta.getDimension(R.styleable.UserInfoView_infoTextSize, Defaults.DEFAULT_INFO_TEXT_SIZE));

            setInfoColor(ta.getColorStateList(R.styleable.UserInfoView_infoTextColor));

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        // Set after the attributes in every constructor path, so span touches are handled by
        // TouchMovementMethod.
        setMovementMethod(new TouchMovementMethod());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Interface constants are created when Defaults is first used; they read colors through
     * App.getInstance(), so the application instance must already exist. Each ColorStateList pairs
     * one empty state set, which matches every state, with a single color.
     */
    public interface Defaults {
        float DEFAULT_NAME_TEXT_SIZE = 16;
        float DEFAULT_INFO_TEXT_SIZE = 12;
        boolean DEFAULT_ENABLED_FLAG = false;

        ColorStateList DEFAULT_NAME_COLOR = new ColorStateList(
            new int[][]{
                new int[]{}
            },
            new int[]{
                App.getInstance().getResources().getColor(R.color.shit_blue),
            }
        );

        ColorStateList DEFAULT_PRESSED_COLOR = new ColorStateList(
            new int[][]{
                new int[]{}
            },
            new int[]{
                App.getInstance().getResources().getColor(android.R.color.transparent)
            }
        );

        ColorStateList DEFAULT_INFO_COLOR = new ColorStateList(
            new int[][]{
                new int[]{}
            },
            new int[]{
                App.getInstance().getResources().getColor(R.color.text_light_blue),
            }
        );
        /**
         * The separator default resolves the same transparent resource as DEFAULT_PRESSED_COLOR.
         */
        ColorStateList DEFAULT_SEPARATOR_COLOR = new ColorStateList(
            new int[][]{
                new int[]{}
            },
            new int[]{
                App.getInstance().getResources().getColor(android.R.color.transparent),
            }
        );

    }

}
