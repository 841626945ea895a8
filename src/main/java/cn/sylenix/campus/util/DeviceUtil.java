/*
 * Produces a stable per-install identifier and returns it through MD5.hash. getUniqueId tries
 * sources in a fixed order: the value saved in private SharedPreferences, the first line of an
 * external file from FileMan, the IMEI, the Wi-Fi MAC address, and finally a random UUID. An id
 * found in a later source is written back to the earlier stores so the next call stops sooner.
 * isValidId decides whether each of the first four candidates is accepted.
 */
package cn.sylenix.campus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.persist.FileMan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

public class DeviceUtil {

    public static final String PREFS_NAME = "CampusDeviceInfo";
    public static final String KEY_UNIQUE_ID = "UniqueKey";
    public static final String TMP_SUFFIX = ".tmp";
    public static final String INVALID_IMEI = "000000000000000";
    private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";

    public static String getUniqueId() {
        String uniqueRawId = null;
        // An id from preferences is returned as is, without rewriting the file.
        String uniqueId = getStoredUniqueId();
        if (isValidId(uniqueId)) {
            uniqueRawId = uniqueId;
        } else {
            uniqueId = readUniqueIdFromFile();
            if (isValidId(uniqueId)) {
                uniqueRawId = uniqueId;
                // Copied into preferences only; the file already holds it.
                storeUniqueId(uniqueId);
            } else {
                uniqueId = getImei();
                if (isValidId(uniqueId)) {
                    uniqueRawId = uniqueId;
                    storeUniqueId(uniqueId);
                    // Saved to both stores so that either can supply it if the other is cleared.
                    writeUniqueIdToFile(uniqueId);
                } else {
                    uniqueId = getMacAddress2();
                    // The platform's placeholder MAC is the same on every device, so it is no id.
                    if (isValidId(uniqueId) && !PLACEHOLDER_MAC.equalsIgnoreCase(uniqueId)) {
                        uniqueRawId = uniqueId;
                        storeUniqueId(uniqueId);
                        writeUniqueIdToFile(uniqueId);
                    } else {
                        // The app-name prefix makes this id non-empty, so this last branch always
                        // yields a usable value.
                        uniqueId = generateRandomId();
                        uniqueRawId = uniqueId;
                        storeUniqueId(uniqueId);
                        writeUniqueIdToFile(uniqueId);
                    }
                }
            }
        }
        // Callers get the hashed form; the raw id is what the stores keep.
        return MD5.hash(uniqueRawId);
    }

    public static String getImei() {
        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A missing phone-state permission surfaces as SecurityException, which is logged and
            // leaves imei null.
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Timber.w(e, "Cannot get imei");
        }
        return imei;
    }

    public static String getStoredUniqueId() {
        String uniqueId = null;
        SharedPreferences pref = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uniqueId = pref.getString(KEY_UNIQUE_ID, null);
        return uniqueId;
    }

    public static void storeUniqueId(String uniqueId) {
        SharedPreferences pref = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UNIQUE_ID, uniqueId);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static String readUniqueIdFromFile() {
        String uniqueId = null;
        BufferedReader reader = null;
        try {
            File file = FileMan.getExternalFile(TMP_SUFFIX);
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read; a missing or unreadable file is logged and yields null,
            // which sends getUniqueId on to the next source.
            uniqueId = reader.readLine();
        } catch (Exception e) {
            Timber.e(e, "Read file failed");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return uniqueId;
    }

    public static void writeUniqueIdToFile(String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            BufferedWriter writer = null;
            try {
                File file = FileMan.getExternalFile(TMP_SUFFIX);
                // Opened with append false, so each write replaces the whole file content.
                writer = new BufferedWriter(new FileWriter(file, false));
                writer.write(uniqueId);
            } catch (Exception e) {
                Timber.w(e, "Failed to write uniqueId");
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } else {
            Timber.w("uniqueId is null. Won't store");
        }
    }

    public static String getMacAddress2() {
        Context context = App.getInstance();
        String macAddress = null;
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // Any failure on the way, including a null Wi-Fi service, is caught and gives null.
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            Timber.w(e, "Cannot get mac address");
        }
        return macAddress;
    }

    public static String generateRandomId() {
        return App.getInstance().getString(R.string.app_name) + UUID.randomUUID().toString();
    }

    public static boolean isValidId(String uniqueId) {
        // Null, empty and the INVALID_IMEI value are all rejected.
        return !TextUtils.isEmpty(uniqueId) && !TextUtils.equals(INVALID_IMEI, uniqueId);
    }
}
