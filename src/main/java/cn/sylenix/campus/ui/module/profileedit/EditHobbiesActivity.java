/*
 * Screen for editing the hobby list. onCreate loads the user from the register model and renders
 * EditHobbiesViewBundle, which lays hobbies out as wrapped rows of tags and removes a hobby when
 * its tag is tapped. The controller's add button opens a dialog whose confirm adds a trimmed,
 * non-empty, new hobby while fewer than MAX_HOBBIES exist. Both the top bar back button and system
 * back send the set through the account action and then finish the activity.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.iteraction.OnBackPressed;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.profile.HobbyRenderer;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.CommonDialog;
import cn.sylenix.campus.util.StringUtil;

import java.util.LinkedHashSet;

import timber.log.Timber;

public class EditHobbiesActivity extends PanActivity {

    /**
     * Checked before adding: with 50 hobbies a 51st is refused.
     */
    public static final int MAX_HOBBIES = 50;
    private User user;

    public static Intent newIntent() {
        return new Intent(App.getInstance(), EditHobbiesActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hobbies);

        user = App.getApplicationComponent().getRegisterModel().loadUser();
        EditHobbiesViewBundle vb = Pan.with(this, EditHobbiesViewBundle.class)
                .controlledBy(EditHobbiesController.class)
                .build();
        // withUser returns the bundle itself, so render can be chained.
        vb.withUser(user).render();
    }

    /**
     * The controller inflates a fresh instance with no parent for each add dialog, so the text
     * field starts empty every time.
     */
    @Xml(R.layout.dialog_add_hobbit)
    public static class AddHobbyDialogContentViewBundle extends ViewBundle {
        @Bind(R.id.add_hobby_et) protected EditText vHobbyEt;

        @Override public ViewModel render() {
            return getContent();
        }

        public AddHobbyDialogContentViewBundle getContent() {
            return this;
        }
    }

    public static class EditHobbiesController extends GeneralController<EditHobbiesViewBundle>
            implements OnBackPressed{

        /**
         * Both are taken from the application component when the controller is constructed.
         */
        protected RegisterModel registerModel = App.getApplicationComponent().getRegisterModel();
        protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

        @Override protected void initView() {
            ViewUtils.setOnClick(viewModel.vAddHobbyBtn, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final AddHobbyDialogContentViewBundle content = Pan
                            .with(getActivity(), AddHobbyDialogContentViewBundle.class)
                            .inflate(null, null, false);
                    CommonDialog
                            .builder(getActivity())
                            .setContentView(content.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            .setCancelText("取 消")
                            .setConfirmText("确 定")
                            .dismissOnCancel()
                            .setOnConfirmClickListener(new CommonDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, CharSequence btnText, int index) {
                                    LinkedHashSet<String> hobbies = getHobbies4();
                                    if (hobbies == null) {
                                        hobbies = new LinkedHashSet<>();
                                        viewModel.getUser().setHobbies(hobbies);
                                    }
                                    // The cap is checked before the input is read, so a full list
                                    // refuses even empty text.
                                    if (hobbies.size() >= MAX_HOBBIES) {
                                        ToastUtils.showShortToast("爱好最多五十个");
                                    } else {
                                    // Null text becomes empty, and trimming makes "  chess " count
                                    // as "chess" for the empty and duplicate checks.
                                    String hobby = StringUtil
                                            .nullToEmptySequence(content.vHobbyEt.getText())
                                            .toString()
                                            .trim();
                                        if (TextUtils.isEmpty(hobby)) {
                                            ToastUtils.showShortToast("还没有填写爱好哦");
                                        } else if (hobbies.contains(hobby)) {
                                            ToastUtils.showShortToast("已经填写过这个爱好了呢~");
                                        } else {
                                            // The hobby goes into the register model user's set,
                                            // then the tag list is re-rendered. The dialog closes
                                            // only on success, so rejected input stays open for
                                            // correction.
                                            getHobbies4().add(hobby);
                                            viewModel.render();
                                            dialog.dismiss();
                                        }
                                    }

                                }
                            }).build().show();
                }
            });
            // Routes the top bar back button through the same save-then-finish path as the system
            // back key.
            ViewUtils.setOnClick(viewModel.topbar.vBackBtn, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        /**
         * Any failure is logged and swallowed, so onBackPressed still finishes the screen.
         */
        protected void saveHobbies(LinkedHashSet<String> hobbies) {
            try {
                accountAction.updateHobbies(Token.blank, hobbies);
            } catch (Exception e) {
                Timber.wtf(e, "wtf");
            }
        }

        /**
         * Never returns null: when the user has no hobbies, an empty set is stored on the user
         * first, so callers can add to the result directly.
         */
        protected LinkedHashSet<String> getHobbies4() {
            User user = registerModel.loadUser();
            LinkedHashSet<String> hobbies = user.getHobbies();
            if (hobbies == null) {
                hobbies = new LinkedHashSet<>();
                user.setHobbies(hobbies);
            }
            return hobbies;
        }

        /**
         * Saving happens before finish, with whatever set the register model's user holds at that
         * moment.
         */
        @Override public void onBackPressed() {
            saveHobbies(getHobbies4());
            getActivity().finish();
        }

    }

    @Xml(R.layout.activity_edit_hobbies)
    public static class EditHobbiesViewBundle extends HobbyRenderer {
        @Bind(R.id.add_hobby_btn) protected View vAddHobbyBtn;
        public static final int hobbyItemBackground = R.drawable.selector_bg_edit_hobby;

        /**
         * A tapped tag removes the hobby whose text equals the tag's text and re-renders.
         * Non-TextView clicks and a user with no hobby set are ignored.
         */
        private View.OnClickListener hobbyClickListener = new View.OnClickListener() {

            @Override public void onClick(View view) {
                if (view instanceof TextView) {
                    String hobby = ((TextView) view).getText().toString();
                    if (getUser().getHobbies() != null) {
                        getUser().getHobbies().remove(hobby);
                        render();
                    }
                }
            }
        };

        InnerpageTopbarViewBundle topbar;

        /**
         * Delegates to withUser, which calls the parent's setUser directly; calling this setUser
         * from there would recurse.
         */
        @Override public HobbyRenderer setUser(User user) {
            return withUser(user);
        }

        @Override protected void onInit() {
            super.onInit();
            // The top bar is bound to this bundle's root view and gets the edit-hobbies title.
            topbar = (InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                    .controlledBy(GeneralTopbarController.class)
                    .bindView(getRootView())
                    .setTitle("编辑爱好")
                    .apply();
        }

        public EditHobbiesViewBundle withUser(User user) {
            super.setUser(user);
            return this;
        }

        /**
         * An empty list shows no hint on this screen.
         */
        @Override protected void showEmptyHint() {
            // not show
        }

        /**
         * Rows may be as wide as the screen less 10dp on each side; a tag that would pass this
         * limit starts a new row.
         */
        @Override protected int getLineWidthLimit() {
            return ViewUtils.getScreenWidth() - 2 * ViewUtils.dpToPx(10.0F);
        }

        /**
         * Tag width is the text width plus 38dp of padding: at a density where 38dp is 76px, 100px
         * of text measures 176px.
         */
        @Override protected int measureHobbyWidth(final TextView hobbyTv) {
            return ViewUtils.measureTextWidth(hobbyTv) + ViewUtils.dpToPx(38.0F);
        }

        /**
         * Inflated with hobbiesListWrapper for layout parameters but not attached, leaving the
         * renderer to add it.
         */
        @Override protected LinearLayout createLineWrapper() {
            return (LinearLayout) ViewUtils.inflateViewInto(
                    getActivity(),
                    R.layout.layout_profile_edit_hobbit_line_wrapper,
                    hobbiesListWrapper,
                    false);
        }

        /**
         * Every tag gets the removal listener, so tapping any hobby deletes it.
         */
        @Override protected TextView newHobbyView(LinearLayout lineWrapper) {
            TextView tv = (TextView) ViewUtils.inflateViewInto(
                    getActivity(),
                    R.layout.layout_profile_edit_hobbit_text,
                    lineWrapper,
                    false);

            ViewUtils.setOnClick(tv, hobbyClickListener);
            return tv;
        }

        /**
         * Every position gets the same background, whatever loopPos is.
         */
        @Override protected int getHobbyBackground(int loopPos) {
            return hobbyItemBackground;
        }
    }

}
