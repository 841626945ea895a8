/*
 * Base controller for screens with a text input, keeping the IME in step with the activity
 * lifecycle. It saves the bundle's inputMode into the saved state, restores it on recreation,
 * reopening input if the keyboard was visible then, and hides the soft keyboard when the activity
 * stops. initView is empty so subclasses can add their own listeners.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.lifecycle.OnSaveOnRestoreActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStopActivity;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;

import timber.log.Timber;

/**
 *  解决输入框与IME相关的问题
 *
 */
public class InputController<T extends InputViewBundle> extends GeneralController<T> implements OnSaveOnRestoreActivity, OnStopActivity {

    public static final String KEYBOARD_STATE_KEY = "KEYBOARD_STATE";

    @Override
    protected void initView() {
    }

    @Override
    public boolean onSaveState(final Bundle outState) {
        Timber.d("save state");
        try {
            outState.putInt(KEYBOARD_STATE_KEY, viewModel.inputMode);
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
        // Returns true even when writing the mode failed and only the log shows it.
        return true;
    }

    @Override
    public boolean onRestoreState(@NonNull final Bundle savedInstanceState) {
        Timber.d("restore state");
        // Integer.MAX_VALUE marks "nothing saved", and in that case the restore is skipped.
        int defaultValue = Integer.MAX_VALUE;
        int savedInputMode = savedInstanceState.getInt(KEYBOARD_STATE_KEY, defaultValue);
        if (savedInputMode != defaultValue) {
            // restore the saved input mode and bring the keyboard back if it was visible
            viewModel.setIgnoreFocusChange(true);
            int currentInputMode = viewModel.inputMode;
            // The saved mode is applied only so isKeyboardVisible can check it.
            viewModel.setInputMode(savedInputMode);
            if (viewModel.isKeyboardVisible()) {
                // If the keyboard was visible, the mode from before the restore is put back and
                // showInputAndFocus opens the input again. If not, the saved mode stays in place.
                viewModel.setInputMode(currentInputMode);
                viewModel.showInputAndFocus();
            }
        }
        return true;
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // Hiding the keyboard on stop keeps the IME from staying open over whatever comes next.
        KeyBoardManager.hideKeyboard(getActivity(), viewModel.vContentEt);
    }
}
