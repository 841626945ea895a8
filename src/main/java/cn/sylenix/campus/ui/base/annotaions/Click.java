/*
 * Marker annotation for fields, retained at runtime so code can find it on fields through
 * reflection.
 */
package cn.sylenix.campus.ui.base.annotaions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Click{}
