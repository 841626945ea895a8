/*
 * Caps how many distinct users can be sent to per day, keeping the tally in the "sluice"
 * preferences. Callers ask isUserAllowed before sending and call recordSentUser afterwards. Both
 * work on one shared instance, whose id list and last send time are loaded in the constructor and
 * saved on every record. A new day starts when the server clock and the last send time fall on
 * different calendar dates in GMT+8, which empties both the list and storage.
 */
package cn.sylenix.campus.security;

import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.persist.BasePref;
import cn.sylenix.campus.util.ObjectUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class Sluice extends BasePref {
    public static final int MAX_DAILY_USERS = 3;
    public static final String PREF_NAME = "sluice";
    private static final String KEY_LAST_SEND_TIME = "LastSendTime";
    private static final String KEY_SEND_USER_ID_LIST = "SendUserIdList";
    private static final Sluice INSTANCE = new Sluice();

    protected List<String> sentUserIds = new ArrayList<>();
    private SyncModel syncModel = App.getApplicationComponent().getSyncModel();
    private Long lastSendTime = 0L;

    private Sluice() {
        lastSendTime = ObjectUtil.firstNonNull(getObject(KEY_LAST_SEND_TIME, long.class), Long.valueOf(0L));
        sentUserIds = getList(KEY_SEND_USER_ID_LIST);
    }

    public static boolean isUserAllowed(TinyUser user) {
        if (user == null) return false;

        // relation type 1 is not subject to the daily limit
        if (user.getRelationType() == 1) {
            return true;
        }

        // Up to three users pass freely. After that only ids already in today's list pass: with a,
        // b and c recorded, c is allowed again but a new id d is refused. getSentCount first
        // resets the list if the day has changed.
        if (INSTANCE.getSentCount() >= MAX_DAILY_USERS && !INSTANCE.sentUserIds.contains(user.getUserId())) {
            return false;
        }

        return true;
    }

    public static void recordSentUser(TinyUser user) {
        if (user == null || user.getRelationType() == 1) {
            return;
        }

        INSTANCE.addSentUserId(user.getUserId());
    }

    public int getSentCount() {
        resetIfDayChanged();
        return sentUserIds.size();
    }

    public void resetIfDayChanged() {
        ZonedDateTime nowDate = Instant.ofEpochMilli(syncModel.getServerTime()).atZone(ZoneId.of("GMT+8"));
        ZonedDateTime lastDate = Instant.ofEpochMilli(lastSendTime).atZone(ZoneId.of("GMT+8"));

        // With lastSendTime at 0, the epoch's date is earlier than any current date, so an empty
        // state simply clears again.
        if (nowDate.toLocalDate().isAfter(lastDate.toLocalDate())) {
            sentUserIds.clear();
            lastSendTime = 0L;
            clearStorage();
        }
    }

    public void addSentUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        if (!sentUserIds.contains(userId)) {
            sentUserIds.add(userId);
        }
        // Repeated ids still refresh the send time and rewrite storage, so the day marker stays
        // current.
        lastSendTime = syncModel.getServerTime();
        saveState();
    }

    @Override
    public String getPrefName() {
        return PREF_NAME;
    }

    public void clearStorage() {
        remove(KEY_LAST_SEND_TIME);
        remove(KEY_SEND_USER_ID_LIST);
    }

    public void saveState() {
        saveObject(KEY_LAST_SEND_TIME, lastSendTime);
        saveList(KEY_SEND_USER_ID_LIST, sentUserIds, new TypeToken<List<String>>() {}.getType());
    }
}
