package cn.sylenix.campus;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * One instance for the application's lifetime.
 */
@Scope
@Retention(RUNTIME)
public @interface PerApp {
}
