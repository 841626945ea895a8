/*
 * Holds one value, fixed at construction, that may be null; orElse returns it, or the given
 * fallback when it is null.
 */
package cn.sylenix.campus.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Optional<T> {

    private T value;

    public Optional(T v) {
        this.value = v;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public T orElse(T v2) {
        return value != null ? value : v2;
    }
}
