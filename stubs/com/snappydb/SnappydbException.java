/*
 * Stand-in for SnappyDB (com.snappydb): its LevelDB engine is native Android code that cannot load
 * on the JVM. This store keeps the same calls on plain files; only the members the app calls.
 */
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
