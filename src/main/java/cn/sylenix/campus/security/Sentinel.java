/*
 * Sends the user to the campus-info screen when their account state marks the profile as
 * incomplete. The user is read through an AccountModel taken from the application component when
 * the class is first loaded.
 */
package cn.sylenix.campus.security;

import android.app.Activity;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.ui.module.register.CampusInfoActivity;

import timber.log.Timber;

public class Sentinel {
    static AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    public static boolean tryOpenCampusInfo(Activity activity) {
        boolean opened = false;
        try {
            if (isInfoIncomplete()) {
                activity.startActivity(CampusInfoActivity.newIntent());
                opened = true;
            }
        } catch (Exception e) {
            Timber.e(e, "启动完善资料页失败了好奇怪");
        }
        return opened;
    }

    public static boolean isInfoIncomplete() {
        // any user state other than 2 counts as incomplete
        return accountModel.getUser().getState() != 2;
    }
}
