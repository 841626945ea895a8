/*
 * Edits, adds or deletes one organization entry of the stored user. createIntent packs the entry
 * and an operate code. onCreate unpacks them, marks the form as new when no entry came, and fills
 * the form. Save reads the form into a fresh entry, swaps it into the user's list in place of the
 * old one, sends the change through the account action and closes the screen. The top-bar right
 * button sends a delete, removes the entry and closes. Both paths change the list held by the user
 * that the register model loads.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledEditText;
import cn.sylenix.campus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EditSingleOrganizeActivity extends PanActivity {
	/**
	 * These operate codes are sent to the account action: the list screen passes EDIT for a row
	 * and ADD for the footer, and only the delete button uses DELETE.
	 */
	public static final int OPERATE_EDIT = 0;
	public static final int OPERATE_ADD = 1;
	public static final int OPERATE_DELETE = 2;


	public static final String EXTRA_ORGANIZATION= "organization";
	public static final String EXTRA_OPERATE_CODE= "operateCode";

	public static Intent createIntent(Organization organization, int operateCode) {
		Intent in = new Intent(App.getInstance(), EditSingleOrganizeActivity.class);
		// A null organization is allowed. It reads back as null, and onCreate then treats the
		// entry as new.
		in.putExtra(EXTRA_ORGANIZATION, organization);
		in.putExtra(EXTRA_OPERATE_CODE, operateCode);
		return in;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_single_organize_info);
		Intent intent = getIntent();
		if (intent == null) {
			Timber.e("Intent 为 null");
			finish();
		} else {
			Organization organization = intent.getParcelableExtra(EXTRA_ORGANIZATION);
			// -1 marks a missing code and is passed on unchanged.
			int operateCode = intent.getIntExtra(EXTRA_OPERATE_CODE, -1);

			OrganizeEditViewBundle viewBundle = Pan.with(this, OrganizeEditViewBundle.class)
					.controlledBy(OrganizeEditController.class)
					.build();
			// A missing entry becomes a blank Organization, so render and the save path never read
			// null. The new flag keeps track of that case for the top bar.
			viewBundle.setNewOrganization(organization == null);
			viewBundle.setOrganization(organization == null ? new Organization(): organization);
			viewBundle.setOperateCode(operateCode);
			viewBundle.render();
		}
	}

	@Xml(R.layout.activity_edit_single_organize_info)
	public static class OrganizeEditViewBundle extends ViewBundle {
		@Bind(R.id.profile_edit_organize_name) protected LabeledEditText vOrgNameEt;
		@Bind(R.id.profile_edit_organize_department) protected LabeledEditText vDepartmentEt;
		@Bind(R.id.profile_edit_organize_job) protected LabeledEditText vJobEt;
		@Bind(R.id.profile_edit_save_organize) protected View vSaveBtn;
		InnerpageTopbarViewBundle topbar;

		private boolean newOrganization;
		private Organization organization;
		private int operateCode;

		public boolean isNewOrganization() {
			return newOrganization;
		}

		public void setNewOrganization(boolean newOrganization) {
			this.newOrganization = newOrganization;
		}

		public Organization getOrganization() {
			return organization;
		}

		public void setOrganization(final Organization organization) {
			this.organization = organization;
		}

		/**
		 * Builds a fresh entry from the trimmed field texts instead of changing the shown one. The
		 * old entry stays intact for removal from the list and as the old value sent with the
		 * change.
		 */
		public Organization buildOrganizationFromForm() {
			Organization organization = new Organization();
			organization.name(vOrgNameEt.getText().trim());
			organization.department(vDepartmentEt.getText().trim());
			organization.job(vJobEt.getText().trim());
			return organization;
		}

		public void setOperateCode(int operateCode) {
			this.operateCode = operateCode;
		}

		public int getOperateCode() {
			return operateCode;
		}

		@Override protected void onInit() {
			super.onInit();
			// The right image button is set up here, but its mode is decided later in render.
			topbar = (InnerpageTopbarViewBundle) Pan
					.with(getActivity(), InnerpageTopbarViewBundle.class)
					.controlledBy(GeneralTopbarController.class)
					.bindView(this.getRootView())
			         .setTitle("编辑经历").
					        setRightImage(R.drawable.selector_btn_clear_notice);
		}

		public ViewModel render() {

			// The right image mode is true only for an entry that already existed, false for a new
			// one.
			topbar.setRightImageMode(!isNewOrganization()).apply();

			vOrgNameEt.setText(getOrganization().name());
			vDepartmentEt.setText(getOrganization().department());
			vJobEt.setText(getOrganization().job());

			return this;
		}
	}

	public static class OrganizeEditController<T extends OrganizeEditViewBundle> extends GeneralController<T> {
		/**
		 * The models are read from the application component once, when the controller is created.
		 */
		protected RegisterModel registerModel = App.getApplicationComponent().getRegisterModel();
		protected AccountModel accountModel = App.getApplicationComponent().getAccountModel();
		protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

		@Override protected void initView() {
			ViewUtils.setOnClick(viewModel.topbar.vRightImgBtn, new View.OnClickListener() {
				@Override public void onClick(View view) {
					// A delete sends the current entry as the old value with no new one, then
					// removes it from the stored list before closing.
					submitChange(viewModel.getOrganization(), null, OPERATE_DELETE);
					getOrganizations().remove(viewModel.getOrganization());

					viewModel.getActivity().finish();

				}
			});
			ViewUtils.setOnClick(viewModel.vSaveBtn, new View.OnClickListener() {
				@Override public void onClick(View view) {
					Organization newOrganization = viewModel.buildOrganizationFromForm();
					if (newOrganization == null) {
						viewModel.getActivity().finish();
					} else if (TextUtils.isEmpty(StringUtil.nullToEmpty(newOrganization.name()).trim())) {
						ToastUtils.showShortToast("社团名称还未填写哦~");
					} else {
						List<Organization> organizations = getOrganizations();
						// The old entry is removed first and the replacement is appended, so an
						// edited entry moves to the end of the list rather than keeping its index.
						organizations.remove(viewModel.getOrganization());
						organizations.add(newOrganization);
						// For an add, the old entry sent here is the blank one created in
						// onCreate.
						submitChange(viewModel.getOrganization(), newOrganization, viewModel.getOperateCode());
						viewModel.getActivity().finish();
					}
				}
			});
		}

		/**
		 * 提交社团经历的变更
		 */
		protected void submitChange(Organization oldOrganization, Organization newOrganization, int operateCode) {
			// Any failure from the account action is logged and swallowed, so the local list
			// change and the finish still happen.
			try {
				accountAction.updateOrganization(Token.blank, oldOrganization, newOrganization, operateCode);
			} catch (Exception e) {
				Timber.wtf(e, "wtf");
			}
		}

		/**
		 * Gives the loaded user an empty list when it has none, so callers can always add to it or
		 * remove from it. This relies on loadUser returning a user.
		 */
		@NonNull protected List<Organization> getOrganizations() {
			User user = registerModel.loadUser();
			List<Organization> organizations = user.getOrganizations();
			if (organizations == null) {
				organizations = new ArrayList<>();
				user.setOrganizations(organizations);
			}
			return organizations;
		}
	}
}
