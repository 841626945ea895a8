/*
 * Field annotation carrying an R.id value. It is retained at runtime, so reflection can read
 * value() for the annotated field.
 */
package cn.sylenix.campus.ui.base.annotaions;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {

    /**
     * R.id.XXX 引用的字面量, ID of inflating View
     */
    @IdRes
    int value();
}
