/*
 * Stores statistic rows as JSON strings in a private SharedPreferences file, one entry per row
 * key, using Gson in both directions. saveRow merges a new row into any stored row with the same
 * key. getAllRows reads every entry back for upload, and clearAll or clearIfOverCap wipe the file.
 */
package cn.sylenix.campus.stat;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class StatRepository {
    private static final String PREF_NAME = "STAT_REPO";
    Gson gson = new Gson();
    Context context = App.getInstance();

    @Inject
    public StatRepository() {
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, 0);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public StatRow getRow(String key) {
        StatRow row = null;

        try {
            String json = getPrefs().getString(key, null);
            // A missing key and JSON that fails to parse both yield null, which saveRow treats as
            // a new row.
            row = json == null ? null : gson.fromJson(json, StatRow.class);
        } catch (Exception e) {
            Timber.e(e, PREF_NAME, "STAT ROW FAIL");
        }

        return row;
    }

    public synchronized void saveRow(StatRow row) {
        Timber.d(PREF_NAME, "STORE EVENT " + row.getKey());
        String key = row.getKey();
        StatRow storageRow = getRow(key);
        if (storageRow == null) {
            // commit writes synchronously, so a later getAllRows sees the entry.
            getEditor().putString(key, gson.toJson(row)).commit();
        } else {
            // Merging adds the durations and the counts, so two saves of a key with pv 1 store pv
            // 2.
            storageRow.setTime(storageRow.getTime() + row.getTime());
            storageRow.setPv(storageRow.getPv() + row.getPv());

            getEditor().putString(key, gson.toJson(storageRow)).commit();
        }
    }

    public List<StatRow> getAllRows() {
        Map<String, ?> all = getPrefs().getAll();
        List<StatRow> rows = new ArrayList<>();
        for (String key : all.keySet()) {
            try {
                String json = all.get(key).toString();
                StatRow row = gson.fromJson(json, StatRow.class);
                rows.add(row);
            } catch (Exception e) {
                Timber.e(PREF_NAME, "GET ALL ROW ERROR FOR " + key);
            }
        }

        return rows;
    }

    public void clearAll() {
        getPrefs().edit().clear().commit();
    }

    public void clearIfOverCap() {
        try {
            int size = getPrefs().getAll().size();
            // The cap counts stored keys, so 101 distinct keys trigger a full wipe.
            if (size > 100) {
                Timber.e(PREF_NAME, "STAT CAP OVERLOAD, CLEAR ALL, SIZE " + size);
                clearAll();
            }
        } catch (Exception e) {
            Timber.e(PREF_NAME, "CLEAR BY CAP FAIL");
        }
    }
}
