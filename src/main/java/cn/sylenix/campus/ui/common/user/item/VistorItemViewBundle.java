/*
 * Renders a recent-visitor row: the parent render fills the shared user fields, then the visit
 * time is shown as text measured against the server clock. It also replaces how the relation text
 * and the info line are filled for this row.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

@Xml(value = R.layout.item_visitors_info)
public class VistorItemViewBundle extends UserItemViewBundle {

    @Bind(R.id.visit_time_tv)
    TextView vVisitTimeTv;

    long visitTime;

    /**
     * The value is epoch milliseconds, as Instant.ofEpochMilli reads it, and returning this lets
     * the call be chained before render().
     */
    public VistorItemViewBundle setVisitTime(long visitTime) {
        this.visitTime = visitTime;
        return this;
    }

    protected void renderVisitTime() {
        ViewUtils.setTextSafe(vVisitTimeTv, formatVisitTime(visitTime));
    }

    @Override
    public ViewModel render() {
        super.render();
        renderVisitTime();

        return this;
    }

    /**
     * Both times are placed in GMT+8 and compared with server time, not the device clock. With now
     * at day D 12:00: a visit at 11:58 gives "刚刚"; D 08:00 gives "08:00"; D-1 20:00 gives
     * "昨天20:00"; D-2 gives "前天" plus the time; anything after one year before D gives "MM-dd";
     * older visits give "yyyy-MM-dd". A visit time later than now also falls in the first case.
     */
    private String formatVisitTime(long time) {
        ZoneId zoneId = ZoneId.of("GMT+8");
        ZonedDateTime now = Instant.ofEpochMilli(App.getApplicationComponent().getSyncModel().getServerTime()).atZone(zoneId);
        ZonedDateTime visitTime = Instant.ofEpochMilli(time).atZone(zoneId);
        LocalDate nowDate = now.toLocalDate();
        LocalDate visitTimeDate = visitTime.toLocalDate();
        return now.minusMinutes(5).isBefore(visitTime) ? "刚刚" : nowDate.minusDays(1L).isBefore(visitTimeDate) ? visitTime.format(DateTimeFormatter.ofPattern("HH:mm")) : nowDate.minusDays(2L).isBefore(visitTimeDate) ? "昨天" + visitTime.format(DateTimeFormatter.ofPattern("HH:mm")) : nowDate.minusDays(3L).isBefore(visitTimeDate) ? "前天" + visitTime.format(DateTimeFormatter.ofPattern("HH:mm")) : nowDate.minusYears(1L).isBefore(visitTimeDate) ? visitTime.format(DateTimeFormatter.ofPattern("MM-dd")) : visitTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    protected void bindRelation() {
        // The relation info is used without a null check, so the user must carry one.
        TinyUser.FriendRelationInfo fri = user.getFriendRelationInfo();
        ViewUtils.setTextSafe(friendRelationTv, fri.mText);
        ViewUtils.setTextColorRes(friendRelationTv, fri.mColor);
    }

    @Override
    protected void bindInfo() {
        String profileSummary = UserInfoConstants.getProfileSummary(user);
        ViewUtils.setTextSafe(userInfoTv, " | " + profileSummary);
    }
}
