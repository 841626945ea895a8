/*
 * Reads phone numbers from the device contacts through the ContentResolver: first every contact,
 * then the phone rows for each contact id. Each raw number is passed through normalizePhone before
 * it is collected.
 */
package cn.sylenix.campus.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import cn.sylenix.campus.PerApp;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class ContactModel extends BaseModel {

    @Inject
    Context context;

    @Inject
    public ContactModel() {
    }

    public ArrayList<String> getPhoneNumbers() {
        ArrayList<String> phoneNumbers = new ArrayList<>();
        final ContentResolver resolver = context.getContentResolver();
        // Queries every contact with all columns; each contact then needs a second query for its
        // phone rows.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("_id"));

            // The selection is built by joining the contact id into the string, giving one query
            // per contact.
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id=" + id, null, null);

            while (phones.moveToNext()) {
                String phoneNumber = normalizePhone(phones.getString(phones.getColumnIndex("data1")));
                // normalizePhone returns null only for null input, so an entry with no digits is
                // added as an empty string.
                if (phoneNumber != null) {
                    phoneNumbers.add(phoneNumber);
                    Timber.d("手机号码: %s", phoneNumber);
                }
            }
            // Each per-contact cursor is closed before the next contact is read; the outer cursor
            // is closed after the loop.
            phones.close();
        }
        cursor.close();
        return phoneNumbers;
    }

    @Nullable
    public String normalizePhone(String s) {
        if (s == null) {
            return null;
        }
        // 去除空格之类的，+86
        String tmp = s.trim().replaceFirst("^\\+86", "").replaceAll("[^\\d]", "");
        // 超过 11 位时去掉 600 前缀
        if (tmp.length() > 11) {
            // Example: "60013800138000" has 14 digits, so the leading 600 is removed, giving
            // "13800138000"; numbers of 11 digits or fewer keep any 600 prefix.
            tmp = tmp.replaceFirst("^600", "");
        }
        if (tmp.isEmpty()) {
            tmp = "";
        }
        return tmp;
    }
}
