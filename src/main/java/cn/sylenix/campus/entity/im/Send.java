/*
 * Field marker kept only in source: RetentionPolicy.SOURCE drops it at compile time, so reflection
 * can never see it.
 */
package cn.sylenix.campus.entity.im;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface Send {
}
