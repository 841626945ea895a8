/*
 * Shows a user's emotion code as label text and lets the user change it through a three-option
 * dialog. setUser must be called before refresh or any click, because both read the user. The
 * dialog helper builds the dialog when asked. Each option writes its code to the user, dismisses
 * the dialog and refreshes the label.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

public class EmotionTextView extends LabeledTextView implements ProfileEditViewBundle.UserEditView {
	User user;
	DialogHelper dialogHelper;

	public EmotionTextView(Context context) {
		super(context);
	}

	public EmotionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override public void setUser(User user) {
		this.user = user;
	}

	@Override protected void initView(final Context context, AttributeSet attrs) {
		super.initView(context, attrs);
		dialogHelper = new DialogHelper(this) {
			@Override protected Dialog createDialog() {
				final Dialog xeDialog = new Dialog(context, R.style.Theme_dialog);
				View view = xeDialog.getLayoutInflater().inflate(R.layout.activity_profile_edit_emotion_dialog, null);

				xeDialog.setContentView(view);

				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override public void onClick(View v) {
						switch (v.getId()) {
							// Codes 1, 2 and 3 set here are the same codes that refresh turns back
							// into label text.
							case R.id.单身汪:
								user.setEmotion(1);
								break;
							case R.id.恋爱中:
								user.setEmotion(2);
								break;
							case R.id.保密:
								user.setEmotion(3);
								break;
						}
						ViewUtils.dismissDialog(xeDialog);
						refresh();
					}
				};
				ViewUtils.setOnClickAll(clickListener, view.findViewById(R.id.单身汪), view.findViewById(R.id.恋爱中), view.findViewById(R.id.保密));

				return xeDialog;

			}
		};
	}

	@Override public void refresh() {
		switch (user.getEmotion()) {
			// Code 0 clears the label. A code outside 0 to 3 matches no case and leaves the
			// current text unchanged.
			case 0:
				ViewUtils.setLabeledText(this, null); break;
			case 1: ViewUtils.setLabeledText(this, "单身汪");break;
			case 2: ViewUtils.setLabeledText(this, "恋爱中");break;
			case 3: ViewUtils.setLabeledText(this, "保密");break;
		}
	}
}
