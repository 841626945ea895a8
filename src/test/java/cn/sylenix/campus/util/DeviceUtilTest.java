package cn.sylenix.campus.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 52: the device id the code check and the push binding send stays the same when the app's
 * preferences are wiped, on a device that gives no IMEI and no Wi-Fi address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void theIdOutlivesAPreferencesWipe() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiManager wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
        String id = DeviceUtil.getUniqueId();
        assertEquals(id, DeviceUtil.getUniqueId());

        App.getInstance().getSharedPreferences(DeviceUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(id, DeviceUtil.getUniqueId());
    }
}
