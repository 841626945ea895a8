/*
 * Hosts the profile edit screen, whose state lives in the register model. A first launch resets
 * that model. A recreated activity skips the reset and has the model reloaded from the saved
 * bundle. Either way, the view bundle is then built with its controller and bound to the user.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;

public class ProfileEditActivity extends PanFragmentActivity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		// The reset runs only on a first launch, so recreating the activity does not wipe state
		// that the restore step reloads.
		if (savedInstanceState == null) {
			App.getApplicationComponent().getRegisterModel().reset();
		}
		Pan.with(ProfileEditActivity.this, ProfileEditViewBundle.class)
				.controlledBy(ProfileEditController.class)
				.build()
				.bindUser();
	}

	@Override protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		App.getApplicationComponent().getRegisterModel().restoreState(savedInstanceState);
	}

	/**
	 * Writes the register model's state into outState so a recreated activity can restore it.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		App.getApplicationComponent().getRegisterModel().saveState(outState);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static Intent createIntent() {
		return new Intent(App.getInstance(), ProfileEditActivity.class);
	}
}
