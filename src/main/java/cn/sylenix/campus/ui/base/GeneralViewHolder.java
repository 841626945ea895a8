package cn.sylenix.campus.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.annotaions.Id;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.util.JsonIgnore;

import java.lang.reflect.Field;

/**
 * Holds the root view of one layout and the views found under it. The layout comes from the @Xml
 * of this class or of the nearest superclass that has one. Views are found by the @Id fields;
 * ButterViewHolder binds with ButterKnife instead.
 */
@Deprecated
public abstract class GeneralViewHolder {

    @JsonIgnore
    protected View mRootView;

    public View getRootView() {
        return mRootView;
    }

    @LayoutRes
    public int getLayout() {
        for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Xml xml = clazz.getAnnotation(Xml.class);
            if (xml != null) {
                return xml.value();
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no @Xml layout");
    }

    /**
     * Inflates the @Xml layout with parent's layout params, adds it to parent when attach is true,
     * then binds it as init(View) does.
     */
    public void initWithoutView(@NonNull Context context, @Nullable ViewGroup parent, boolean attach) {
        View view = LayoutInflater.from(context).inflate(getLayout(), parent, false);
        if (attach) {
            parent.addView(view);
        }
        init(view);
    }

    /**
     * Binds to the layout the activity has set with setContentView.
     */
    public void init(@NonNull Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        init(content.getChildCount() > 0 ? content.getChildAt(0) : content);
    }

    public void init(@NonNull View view) {
        mRootView = view;
        injectViews(view);
        onInit();
    }

    /**
     * Sets every @Id field, in this class and its superclasses, to the view under the root with
     * that id (null when there is none).
     */
    protected void injectViews(View view) {
        for (Class<?> clazz = getClass(); clazz != GeneralViewHolder.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                Id id = field.getAnnotation(Id.class);
                if (id == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, view.findViewById(id.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Called once the views are bound; empty by default.
     */
    protected void onInit() {

    }
}
