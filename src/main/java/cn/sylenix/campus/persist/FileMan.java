package cn.sylenix.campus.persist;

import android.content.Context;
import android.os.Environment;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * 管理文件的方法
 */
public class FileMan {
    /**
     * This is read when the class loads, so App.getInstance() must already be set before FileMan
     * is first used.
     */
    static Context context = App.getInstance();

    /**
     * The path is relative to internal app storage. Subfolders in the path are not created here.
     */
    public static File getFile(String path){
        return new File(context.getFilesDir(),path);
    }
    public static File saveFile(String path,InputStream in){
        return writeStream(getFile(path),in);

    }


    /**
     * The folder under external storage is named after the app_name string. Changing that string
     * changes where files are looked up.
     */
    static String appFolder = "/" + context.getResources().getString(R.string.app_name) + "/";


    /**
     * Checks that storage is mounted and creates the app folder. The file itself is not created.
     */
    public static File getExternalFile(String filePath) throws FileFailureException {
        ensureExternalDir();
        String path = Environment.getExternalStorageDirectory() + appFolder + filePath;
        Timber.d("FILE PATH: %s", path);
        return new File(path);
    }

    private static void ensureExternalDir() throws FileFailureException {
        // Only MEDIA_MOUNTED counts. Read-only or missing storage throws FileFailureException.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) throw new FileFailureException("没有外存");
        new File(Environment.getExternalStorageDirectory() + appFolder).mkdirs();
    }


    /**
     * name is the prefix and needs at least three characters. A null suffix gives ".tmp". On
     * IOException this returns null.
     */
    public static File createTempFile(String name) {
        File retFile = null;
        try {
            retFile = File.createTempFile(name, null, context.getCacheDir());
        } catch (IOException e) {
            Timber.e(e, "TEMP FILE FAIL");
        }
        return retFile;
    }

    /**
     * If no temp file could be made, writeStream gets null, logs the failure and returns null.
     */
    public static File saveTempFile(String name,InputStream in){
        return writeStream(createTempFile(name),in);
    }

    /**
     * Errors are logged, not thrown, and the file is returned anyway, so it may be partial or
     * empty. The input stream is not closed here, so the caller still owns it.
     */
    public static File writeStream(File file,InputStream input){
        FileOutputStream output = null;
        try {
            byte[] data = new byte[2048];
            int count;
            output = new FileOutputStream(file);
            // read() returns -1 at end of stream. A zero-length read just loops again.
            while ((count = input.read(data)) > -1) {
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            Timber.e(e, "FILE WRITE FAIL");
        } finally {
            try {
                if (output != null) output.close();
            } catch (IOException e) {
                Timber.e(e, "FILE WRONG");
            }
        }
        return file;
    }


    public static InputStream openAsset(String name) throws IOException {
        return context.getAssets().open(name);
    }

    public static class FileFailureException extends Exception {

        /**
         * Constructs a new {@code Exception} that includes the current stack trace.
         */
        public FileFailureException() {
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace and the
         * specified detail message.
         *
         * @param detailMessage the detail message for this exception.
         */
        public FileFailureException(String detailMessage) {
            super(detailMessage);
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace, the
         * specified detail message and the specified cause.
         *
         * @param detailMessage the detail message for this exception.
         * @param throwable     the cause of this exception.
         */
        public FileFailureException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace and the
         * specified cause.
         *
         * @param throwable the cause of this exception.
         */
        public FileFailureException(Throwable throwable) {
            super(throwable);
        }
    }


    /**
     * Both opened streams are handed to copy, which closes them.
     */
    public static void copyFile(File source, File dest) throws IOException {
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }


    /**
     * Both streams are closed after a complete copy, so callers must not reuse them.
     */
    public static void copy(InputStream src,OutputStream dest) throws IOException {
        byte[] buf = new byte[1024];
        int len = 0;
        // The loop stops on a zero-length read as well as at end of stream.
        try {
            while(( len = src.read(buf)) > 0){
                dest.write(buf, 0 , len);
            }
        } finally {
            try {
                src.close();
            } finally {
                dest.close();
            }
        }
    }
}
