/*
 * Generic callback that merges a newer instance into an older one.
 */
package cn.sylenix.campus.entity;

/**
 * 负责将newValue的值更新到oldValue上
 */
public interface Updater<T> {
    void update(T oldValue, T newValue);
}
