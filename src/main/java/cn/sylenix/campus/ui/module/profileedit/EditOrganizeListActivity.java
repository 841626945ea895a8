/*
 * Shows the stored user's organization entries as a list: tapping a row's edit button opens the
 * single-entry screen for that entry, and tapping the footer opens it to add one. onCreate loads
 * the user from the register model and hands it to a list bundle built with its controller. Each
 * time the activity resumes, the controller calls autoRender, which picks up the user's
 * organization list or an empty one. It then calls render, which tells the adapter to redraw. The
 * adapter builds every row as its own bundle and gives it the user id, position and organization
 * before calling render.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EditOrganizeListActivity extends PanActivity {
	public static Intent createIntent() {
		return new Intent(App.getInstance(), EditOrganizeListActivity.class);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_list);
		// Without an intent there is nothing to set up, so the screen logs the problem and closes.
		if (getIntent() == null) {
			Timber.e("不可能, intent 为 null");
			finish();
		} else {
			User user = App.getApplicationComponent().getRegisterModel().loadUser();
			OrganizeInfoListViewBundle viewBundle = Pan.with(this, OrganizeInfoListViewBundle.class)
					.controlledBy(OrganizeInfoListController.class)
					.build();
			// Rows read this user only for its id; the list contents are picked up when autoRender
			// runs on resume.
			viewBundle.setUser(user);
		}
	}

	@Xml(R.layout.activity_organization_list)
	public static class OrganizeInfoListViewBundle extends ViewBundle implements AutoRenderedViewModel {
		@Bind(R.id.organization_list_view) ListView vListView;

		protected User user;
		View footerView;
		private OrganizationAdapter adapter;

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}

		protected void onInit() {
			super.onInit();

			adapter = createAdapter();

			// The footer is inflated against the list without attaching it, and it is added before
			// setAdapter, following the older ListView rule that footers must be added first.
			footerView = ViewUtils.inflateViewInto(getActivity(), R.layout.profile_edit_add_org_btn, vListView, false);
			ViewUtils.addListFooter(vListView, footerView);

			vListView.setAdapter(adapter);

			InnerpageTopbarViewBundle topbarViewBundle = Pan
					.with(getActivity(), InnerpageTopbarViewBundle.class)
					.controlledBy(GeneralTopbarController.class)
					.bindView(getRootView());
			topbarViewBundle.setTitle("社团经历")
					.apply();
		}

		/**
		 * Only asks the list to redraw, so autoRender must run first for the user's current list
		 * to be in organizations.
		 */
		public ViewModel render() {
			adapter.notifyDataSetChanged();
			return this;
		}

		/**
		 * Starts empty so getCount is 0 before the first autoRender. After that it holds whatever
		 * list the user returned, not a copy made here.
		 */
		private List<Organization> organizations = new ArrayList<>();

		@Override public void autoRender() {
			// With no user the previous list is kept. A null list from the user becomes an empty
			// one, so getCount never reads null.
			if (user != null) {
				List<Organization> organizations = user.getOrganizations();
				this.organizations = organizations != null ? organizations : new ArrayList<Organization>();
			}
		}

		public OrganizationAdapter createAdapter() {
			return new OrganizationAdapter();
		}

		public class OrganizationAdapter extends BaseAdapter {

			@Override public Object getItem(int position) {
				return getOrganizationAt(position);
			}

			@Override public int getCount() {
				return organizations.size();
			}

			public Organization getOrganizationAt(int position) {
				return organizations.get(position);
			}

			/**
			 * Row ids are plain positions, so they shift when an entry is removed.
			 */
			@Override public long getItemId(int position) {
				return position;
			}

			@Override public View getView(int position, View convertView, ViewGroup parent) {
				// Every call builds a row bundle over parent and the recycled convertView, then
				// fills and renders it. The user id is null when no user is set.
				OrganizationItemViewBundle viewBundle = Pan
						.with(getActivity(), OrganizationItemViewBundle.class)
						.controlledBy(OrganizationItemController.class)
						.inflate(parent, convertView, false);
				viewBundle.setUserId(getUser() == null ? null : getUser().getUserId());
				viewBundle.setPosition(position);
				viewBundle.setOrganization(getOrganizationAt(position));
				viewBundle.render();

				return viewBundle.getRootView();
			}
		}
	}

	@Xml(R.layout.item_organization_info)
	public static class OrganizationItemViewBundle extends ViewBundle {
		@Bind(R.id.edit_organization_btn) View vEditBtn;
		@Bind(R.id.organization_info) TextView vOrgInfo;
		private int position;
		private String userId;
		private Organization organization;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public Organization getOrganization() {
			return organization;
		}

		public void setOrganization(Organization organization) {
			this.organization = organization;
		}

		@Override public ViewModel render() {
			// The row text is the organization's toString, trimmed, so setOrganization must be
			// called before render, as getView does.
			String info = getOrganization().toString().trim();
			ViewUtils.setTextSafe(vOrgInfo, info);
			return this;
		}
	}

	public static class OrganizationItemController extends GeneralController<OrganizationItemViewBundle> {
		@Override protected void initView() {
			// Opens the single-entry screen in edit mode, carrying this row's organization.
			ViewUtils.setOnClick(viewModel.vEditBtn, new View.OnClickListener() {
				@Override public void onClick(View view) {
					viewModel.startActivity(
										   EditSingleOrganizeActivity.createIntent(viewModel.getOrganization(), EditSingleOrganizeActivity.OPERATE_EDIT));
				}
			});
		}
	}

	public static class OrganizeInfoListController extends GeneralController<OrganizeInfoListViewBundle> implements AutoRenderedController, OnResumeActivity {
		@Override protected void initView() {
			// Opens the single-entry screen with no organization and the add code, which that
			// screen treats as a new entry.
			ViewUtils.setOnClick(viewModel.footerView, new View.OnClickListener() {
				@Override public void onClick(View view) {
					viewModel.startActivity(EditSingleOrganizeActivity.createIntent(null, EditSingleOrganizeActivity.OPERATE_ADD));
				}
			});
		}

		/**
		 * Runs on every resume, so the list is read again from the user whenever the user returns
		 * from the single-entry screen.
		 */
		@Override public void onResumeActivity() {
			viewModel.autoRender();
			viewModel.render();
		}
	}
}
