package cn.sylenix.campus.ui.base.annotaions;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 只可以标注于 class 或 Controller 上;
 */
@Deprecated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Xml {

    /**
     * R.layout.XXX 引用的字面量
     */
    @LayoutRes
    int value();

}
