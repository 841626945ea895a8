/*
 * Entry screen for composing a post. The category and anonymous flag in the intent pick the form
 * and its behaviour. Second-hand posts get their own view model and controller; all other
 * categories share the general ones. The link button shows only for non-anonymous default posts.
 * The view model is saved into the instance-state bundle and restored from it under one key.
 */
package cn.sylenix.campus.ui.module.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;

/**
 * 发送信息的界面
 */

public class SendActivity extends PanFragmentActivity {

    /**
     * Category codes carried in the KEY_CATEGORY extra; only CATEGORY_SECOND_HAND changes which
     * classes are built.
     */
    public static final int CATEGORY_DEFAULT = 0;
    public static final int CATEGORY_SECOND_HAND = 1;
    public static final int CATEGORY_OTHER = 2;
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    public static final String KEY_CATEGORY = "key_category";
    private static final String ANONYMOUS_EXTRA = "key_anony";
    private static final String SECOND_HAND_EXTRA = "key_second_hand";
    public static final String KEY_VIEW_MODEL = "VIEW_MODEL";
    SendViewModel viewModel;
    protected int category;

    public static Intent createCategoryIntent(int categroy){
        Intent intent = new Intent(App.getInstance(), SendActivity.class);
        intent.putExtra(KEY_CATEGORY, categroy);
        return intent;
    }

    /**
     * Always uses the default category, so only the anonymous flag varies between these intents.
     */
    public static Intent createAnonymousIntent(@NonNull  Boolean isAnonymous){
        Intent intent = new Intent(App.getInstance(), SendActivity.class);
        intent.putExtra(ANONYMOUS_EXTRA, isAnonymous);
        intent.putExtra(KEY_CATEGORY, CATEGORY_DEFAULT);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // When the Sentinel check returns true, the activity closes at once and no view model is
        // built.
        if(Sentinel.tryOpenCampusInfo(this)){
            finish();
            return;
        }

        Intent intent = getIntent();
        category = intent.getIntExtra(KEY_CATEGORY, CATEGORY_DEFAULT);
        boolean isAnonymous = intent.getBooleanExtra(ANONYMOUS_EXTRA ,false);
        boolean isSecondHand = category == CATEGORY_SECOND_HAND;
        // True only for non-anonymous posts in the default category. For example, an anonymous
        // post or category 1 gives false, and a default non-anonymous post gives true.
        boolean isLinkShow = isAnonymous || (!isAnonymous && category != CATEGORY_DEFAULT)? false : true;

        Class viewModelClass = isSecondHand?SecondHandSendViewModel.class:
                SendViewModel.class;
        Class controllerClass = isSecondHand?SecondHandSendController.class:
                SendController.class;

        // render runs before the category and anonymous flag are set on the view model.
        viewModel = ((SendViewModel) Pan.with(this, viewModelClass)
                .controlledBy(controllerClass).build()).setIsLinkBtnShow(isLinkShow).render();
        viewModel.setCategory(category);
        viewModel.setAnonymous(isAnonymous);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under KEY_VIEW_MODEL, which onRestoreInstanceState checks before restoring.
        ViewModelUtils.saveToBundle(KEY_VIEW_MODEL, viewModel, outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle saved without the key leaves the freshly built view model as it is.
        if (savedInstanceState.containsKey(KEY_VIEW_MODEL)) {
            ViewModelUtils.restoreFromBundle(KEY_VIEW_MODEL, viewModel, savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the cancellation from the hardware back key before the normal back handling closes
        // the screen.
        Stat.logEvent("发帖取消点击","物理键");
        super.onBackPressed();
    }
}
