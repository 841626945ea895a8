/*
 * Stand-in for SnappyDB (com.snappydb): its LevelDB engine is native Android code that cannot load
 * on the JVM. This store keeps the same calls on plain files: one file a key, in the app's files
 * dir, the key hex-encoded as the file name; only the members the app calls.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SnappyDB implements DB {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private SnappyDB(File dir) {
        this.dir = dir;
    }

    /**
     * Unlike SnappyDB's LevelDB store, this keeps each key as its own plain file under
     * files/snappydb, named by the key's UTF-8 bytes in hex, so "ab" becomes the file 6162.
     */
    public static DB with(Context context) throws SnappydbException {
        File dir = new File(context.getFilesDir(), "snappydb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("cannot create " + dir, null);
        }
        return new SnappyDB(dir);
    }

    @Override
    public synchronized void put(String key, String value) throws SnappydbException {
        // The value is written to a .tmp file and renamed over the key's file; findKeys skips .tmp
        // names.
        File tmp = new File(dir, encode(key) + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            throw new SnappydbException("put " + key, e);
        }
        if (!tmp.renameTo(fileOf(key))) {
            throw new SnappydbException("put " + key, null);
        }
    }

    @Override
    public synchronized String get(String key) throws SnappydbException {
        File file = fileOf(key);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            throw new SnappydbException("get " + key, e);
        }
        return new String(bytes, UTF8);
    }

    @Override
    public synchronized boolean exists(String key) {
        return fileOf(key).isFile();
    }

    @Override
    public synchronized void del(String key) throws SnappydbException {
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            throw new SnappydbException("del " + key, null);
        }
    }

    /**
     * The keys that start with prefix, in key order.
     */
    @Override
    public synchronized String[] findKeys(String prefix) {
        List<String> keys = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (!name.endsWith(".tmp")) {
                    String key = decode(name);
                    if (key.startsWith(prefix)) {
                        keys.add(key);
                    }
                }
            }
        }
        String[] result = keys.toArray(new String[keys.size()]);
        Arrays.sort(result);
        return result;
    }

    private File fileOf(String key) {
        return new File(dir, encode(key));
    }

    private static String encode(String key) {
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(UTF8)) {
            name.append(String.format("%02x", b & 0xff));
        }
        return name.toString();
    }

    private static String decode(String name) {
        byte[] bytes = new byte[name.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(name.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, UTF8);
    }
}
