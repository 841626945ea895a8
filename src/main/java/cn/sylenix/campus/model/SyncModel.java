/*
 * Holds the latest server sync result: the switch and share parameters, and a time offset that
 * turns local clock readings into server time. applySyncData stores the data in the SyncData
 * entry, refreshes both parameters and the offset, hands any synced user to the account, and posts
 * a syncToken event; the constructor only restores the parameters from the stored entry.
 * getServerTime applies the offset, first waiting on the future given to setSyncFuture when
 * nothing is stored yet.
 */
package cn.sylenix.campus.model;

import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.ShareParam;
import cn.sylenix.campus.entity.SwitchParam;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.SyncData;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class SyncModel extends ModelWithDB
{
  public static final String syncTag = "Sync";
  private static final String syncDataKey = "SyncData";
  public static final EventToken syncToken = EventToken.of(null, "Sync");
  /**
   * Future of the pending sync request, used only so getServerTime can wait on it.
   */
  private Future<?> syncFuture;
  private ModelWithDB.AutoStoreData<SyncData> syncStore = loadData("SyncData", SyncData.class);
  private SwitchParam switchParam;
  private ShareParam shareParam;
  private long timeOffset;

  @Inject
  public SyncModel()
  {
    if ((this.syncStore != null) && (this.syncStore.getValue() != null))
    {
      this.switchParam = this.syncStore.getValue().getSwitchParam();
      this.shareParam = this.syncStore.getValue().getShareParam();
      // The stored timestamp is from an earlier session, so the offset stays 0 and local time is
      // used until the next sync.
    }
  }

  public void setSyncFuture(Future<?> future)
  {
    this.syncFuture = future;
  }

  @Nullable
  public SwitchParam getSwitchParam() {
    return this.switchParam;
  }

  @Nullable
  public ShareParam getShareParam() { return this.shareParam; }

  public long getServerTime()
  {
    // Without stored sync data, wait briefly for a pending sync first.
    if ((this.syncStore == null) || (this.syncStore.getValue() == null))
      try
      {
        // Waits at most 1000 ms; a timeout, an interruption or a failed sync is logged, and the
        // method goes on with local time plus the current offset.
        if (this.syncFuture != null)
          this.syncFuture.get(1000L, TimeUnit.MILLISECONDS);
      }
      catch (Exception e) {
        Timber.w("等待同步接口出错");
      }
    // E.g. a sync stamped 1,000,500 ms and received at local 1,000,000 gives an offset of 500, so
    // local 1,002,000 reads as 1,002,500.
    return System.currentTimeMillis() + this.timeOffset;
  }

  @Override
  protected String getPrefName()
  {
    return "SyncPref";
  }

  public void applySyncData(SyncData syncData) {
    // A null result still posts the sync event but leaves the stored data, both parameters and the
    // offset unchanged.
    if (syncData == null)
    {
      post(new BaseEvent(syncToken));
      return;
    }
    this.syncStore.setValue(syncData);
    this.shareParam = syncData.getShareParam();
    this.switchParam = syncData.getSwitchParam();
    this.timeOffset = (syncData.getTimeStamp() - System.currentTimeMillis());

    User syncedUser = syncData.getUser();
    if (syncedUser != null)
    {
      AccountModel accountModel = App.getApplicationComponent().getAccountModel();
      User accountUser = accountModel.getUser();
      accountUser.validateInfo(syncedUser);
      accountModel.setAccount(EventToken.forKey("UserInfoUpdate"), accountUser);
    }

    post(new BaseEvent(syncToken));
  }
}
