/*
 * A labeled text field that shows a user's birthday and opens a date picker when its text is
 * tapped. setUser stores the user, builds a picker seeded from the stored birthday (yyyy-MM-dd)
 * and registers the tap listener. A chosen date is written as a yyyy-MM-dd string to the user
 * returned by the register model, then refresh shows the birthday of the stored user field.
 * setUser must run before refresh or any tap, because both read that field.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class BirthdayTextView extends LabeledTextView implements ProfileEditViewBundle.UserEditView {
    /**
     * Used to parse the stored birthday; picked dates are written back in the same shape by the
     * "%s-%02d-%02d" format.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    User user;
    DialogHelper dialogHelper;
    private DatePickerDialog datePickerDialog;

    public BirthdayTextView(Context context) {
        super(context);
    }


    public BirthdayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirthdayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
    }



    /**
     * Defaults to 1 January 1996 when no birthday is stored. Month is zero-based, as both pickers
     * expect, so a stored "2001-07-15" gives year 2001, month 6, day 15. A non-empty birthday not
     * matching the pattern makes parse throw.
     */
    private void showDatePicker(final Context context) {
        int year = 1996;
        int month = 0;
        int day = 1;
        if (!TextUtils.isEmpty(user.getBirthday())) {
            LocalDate localDate = LocalDate.parse(user.getBirthday(), DATE_FORMATTER);
            year =  localDate.getYear();
            month =  localDate.getMonthValue() - 1;
            day = localDate.getDayOfMonth();
        }
        // The library dialog is used on API 14 and above, and the platform DatePickerDialog below
        // that.
        if(Build.VERSION.SDK_INT>=14) {
            datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1: year 2001, monthOfYear 6, day 5 is
                    // stored as "2001-07-05".
                    App.getApplicationComponent().getRegisterModel().loadUser().setBirthday(
                            String.format("%s-%02d-%02d", year, monthOfYear + 1, dayOfMonth)
                    );
                    BirthdayTextView.this.refresh();
                }
            }, year, month, day);
            setOnTextClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Build.VERSION.SDK_INT>=14) {
                        // The context passed to showDatePicker must be an Activity, or this cast
                        // throws on tap.
                        datePickerDialog.show(((Activity) context).getFragmentManager(), "生日");
                    }
                }
            });
        }else {
            // The platform dialog is created once per setUser call and reused on every tap.
            final android.app.DatePickerDialog dialog=new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    App.getApplicationComponent().getRegisterModel().loadUser().setBirthday(
                           String.format("%s-%02d-%02d", year, month + 1, dayOfMonth)
                    );
                    BirthdayTextView.this.refresh();
                }
            },year, month, day);
            setOnTextClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.show();

                }
            });
        }
    }

    /**
     * Every call rebuilds the dialog and replaces the tap listener, so the picker's starting date
     * follows the latest user passed in.
     */
    @Override public void setUser(User user) {
        this.user = user;
        showDatePicker(getContext());
    }

    /**
     * The birthday may be null or empty here; ViewUtils receives it unchanged.
     */
    @Override public void refresh() {
        ViewUtils.setLabeledText(this, user.getBirthday());
    }
}
