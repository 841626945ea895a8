/*
 * Shows a user's gender code as label text and lets the user change it through a two-option
 * dialog. initView sets up the dialog helper, whose dialog is built only when requested. setUser
 * must be called before refresh or a click, because both read the user. A click writes the chosen
 * code, refreshes the label and then dismisses the dialog.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

public class GenderTextView extends LabeledTextView implements ProfileEditViewBundle.UserEditView {
	User user;
	DialogHelper dialogHelper;

	public GenderTextView(Context context) {
		super(context);
	}

	public GenderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override public void setUser(User user) {
		this.user = user;
	}

	@Override protected void initView(final Context context, AttributeSet attrs) {
		super.initView(context, attrs);
		initDialog(context);
	}

	private void initDialog(final Context context) {
		dialogHelper = new DialogHelper(this) {
			@Override protected Dialog createDialog() {
				final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
				final View view = dialog.getLayoutInflater().inflate(R.layout.activity_profile_edit_gender_dialog, null);
				dialog.setContentView(view);

				final View vMale = ButterKnife.findById(view, R.id.male);
				final View vFemale = ButterKnife.findById(view, R.id.female);

				final View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override public void onClick(View v) {
						switch (v.getId()) {
							// The male option stores 2 and the female option stores 1, the same
							// codes that refresh maps to their labels.
							case R.id.male:
								user.setGender(2);
								break;
							case R.id.female:
								user.setGender(1);
								break;
						}
						refresh();
						ViewUtils.dismissDialog(dialog);
					}
				};

				ViewUtils.setOnClickAll(onClickListener, vMale, vFemale);
				return dialog;
			}
		};
	}

	@Override public void refresh() {
		switch (user.getGender()) {
			// Code 0 clears the label. A code with no case leaves the current text unchanged.
			case 0: ViewUtils.setLabeledText(this, null); break;
			case 1: ViewUtils.setLabeledText(this, "女");break;
			case 2: ViewUtils.setLabeledText(this, "男");break;
		}
	}
}
