/*
 * Interface for preference stores, implemented by BasePref.
 */
package cn.sylenix.campus.persist;

public interface Pref {
    /**
     * 清除所有记录。
     */
    void clear();
}
