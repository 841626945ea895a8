/*
 * Screen hosting the step-by-step school picker. createIntent stores an optional starting step as
 * a Parcelable extra. onCreate builds MultiStepViewBundle with MultiStepController and passes the
 * starting step to setInitialStep. A null step resumes from RegisterModel's next missing key, and
 * an already complete model finishes the screen at once.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;

public class MultiStepSchoolSelectorActivity extends PanActivity {

    public static final String EXTRA_KEY = "INTENT_KEY";

    /**
     * 步骤
     *
     * @param key 为null时从 RegisterModel 记录的下一步骤开始
     */
    public static Intent createIntent(@Nullable RegisterModel.KEY key) {
        Intent intent = new Intent(App.getInstance(), MultiStepSchoolSelectorActivity.class);
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // read in onCreate; a null key is stored as null.
        intent.putExtra(EXTRA_KEY, (Parcelable) key);

        return intent;
    }

    public static Intent createEmptyIntent() {
        return createIntent(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_step_school_selector);

        RegisterModel.KEY key = getIntent().getParcelableExtra(EXTRA_KEY);

        // setInitialStep must run after build so the bundle has its activity, because a complete
        // model calls finish on it.
        Pan.with(this, MultiStepViewBundle.class)
                .controlledBy(MultiStepController.class)
                .build()
                .setInitialStep(key);
    }
}
