/*
 * Stores values tied to the device in BasePref preferences: the soft keyboard height, the full
 * layout height that ResizeLayout records under the row-value key, and a SendViewModel.ViewDimens
 * object. Each setter commits immediately.
 */
package cn.sylenix.campus.ui.widget;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.persist.BasePref;
import cn.sylenix.campus.ui.module.send.SendViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;

import javax.inject.Inject;

/**
 * 专门用来记录手机信息的Pref，信息只和手机有关，和用户无关
 */
@PerApp
public class PhoneStatePref extends BasePref {

    @Inject
    public PhoneStatePref() {
    }

    //=====================================================
    public static final String KEY_KEYBOARD_HEIGHT = "KBH";
    public static final int DEFAULT_KEYBOARD_HEIGHT = 300;

    public int getKeyboardHeight() {
        // A missing value reads as -1, and any value of zero or less falls back to 300 dp
        // converted to pixels.
        int result = getPreferences().getInt(KEY_KEYBOARD_HEIGHT, -1);
        if (result <= 0) {
            result = ViewUtils.dpToPx(DEFAULT_KEYBOARD_HEIGHT);
        }
        return result;
    }

    public void setKeyboardHeight(int height) {
        // commit writes synchronously, so a value read straight afterwards sees the new height.
        getEditor().putInt(KEY_KEYBOARD_HEIGHT, height).commit();
    }

    //=====================================================
    public static final String KEY_ROW_VALUE = "MRV";

    /**
     * Returns 0 when unset; ResizeLayout treats 0 as "full height not measured yet".
     */
    public int getRowValue() {
        return getPreferences().getInt(KEY_ROW_VALUE, 0);
    }

    public void setRowValue(int height) {
        getEditor().putInt(KEY_ROW_VALUE, height).commit();
    }

    //=====================================================
    public static final String KEY_VIEW_DIMENS = "SDD";

    public void setViewDimens(SendViewModel.ViewDimens viewDimens) {
        saveObject(KEY_VIEW_DIMENS, viewDimens);
    }

    public SendViewModel.ViewDimens getViewDimens() {
        return getObject(KEY_VIEW_DIMENS, SendViewModel.ViewDimens.class);
    }
}
