/*
 * Stand-in for SnappyDB (com.snappydb): its LevelDB engine is native Android code that cannot load
 * on the JVM. This store keeps the same calls on plain files; only the members the app calls.
 */
package com.snappydb;

public interface DB {
    void put(String key, String value) throws SnappydbException;

    String get(String key) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    void del(String key) throws SnappydbException;

    String[] findKeys(String prefix) throws SnappydbException;
}
