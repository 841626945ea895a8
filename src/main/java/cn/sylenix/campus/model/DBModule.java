/*
 * Dagger module that provides the app-scoped SnappyDB DB, trying to open it a second time when the
 * first attempt throws. The result may be null, so anything that receives it must handle null.
 */
package cn.sylenix.campus.model;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.sylenix.campus.ApplicationModule;
import cn.sylenix.campus.PerApp;

import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

import dagger.Provides;

import timber.log.Timber;

@PerApp
@dagger.Module(
        includes = ApplicationModule.class
)
public class DBModule {
    @PerApp
    @Provides
    @Nullable
    DB provideDB(Context context) {
        DB db = null;
        try {
            Timber.d("Init db");
            db = SnappyDB.with(context);
            // A null result from the first call is only logged; the retry happens only when an
            // exception is thrown.
            if (db == null) Timber.e("DB is null, wtf");
        } catch (SnappydbException e) {
            Timber.e(e, "SnappyDB 挂了");
            try {
                // If this second attempt also throws, db stays null and null is returned.
                db = SnappyDB.with(context);
            } catch (SnappydbException e1) {
                Timber.e(e1, "SnappyDB 第二次尝试也失败了");
            }
        }
        return db;
    }
}
