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
  private Future<?> syncFuture;
  private ModelWithDB.AutoStoreData<SyncData> syncStore = loadData("SyncData", SyncData.class);
  private SwitchParam switchParam;
  private ShareParam shareParam;
  /**
   * Server timestamp minus the local clock when computed: server 1,000,500 ms against local
   * 1,000,000 ms gives 500, which getServerTime adds to local time.
   */
  private long timeOffset;

  @Inject
  public SyncModel()
  {
    // With no stored sync data, both params stay null and the offset stays 0.
    if ((this.syncStore != null) && (this.syncStore.getValue() != null))
    {
      this.switchParam = this.syncStore.getValue().getSwitchParam();
      this.shareParam = this.syncStore.getValue().getShareParam();
      // The stored timestamp is from an earlier session, so the offset stays 0 and local time is
      // used until the next sync.
    }
  }

  public void setSyncFuture(Future<?> paramFuture)
  {
    this.syncFuture = paramFuture;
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
        // Waits at most 1000 ms; a timeout or failure is only logged, and local time plus the
        // current offset is returned anyway.
        if (this.syncFuture != null)
          this.syncFuture.get(1000L, TimeUnit.MILLISECONDS);
      }
      catch (Exception localException) {
        Timber.w("等待同步接口出错", new Object[0]);
      }
    return System.currentTimeMillis() + this.timeOffset;
  }

  @Override
  protected String getPrefName()
  {
    return "SyncPref";
  }

  public void applySyncData(SyncData paramSyncData) {
    // A null payload changes nothing but still posts the sync event.
    if (paramSyncData == null)
    {
      post(new BaseEvent(syncToken));
      return;
    }
    this.syncStore.setValue(paramSyncData);
    this.shareParam = paramSyncData.getShareParam();
    this.switchParam = paramSyncData.getSwitchParam();
    this.timeOffset = (paramSyncData.getTimeStamp() - System.currentTimeMillis());

    // The synced user is merged into the account's user via validateInfo, then stored back under
    // the UserInfoUpdate token.
    User localUser = paramSyncData.getUser();
    if (localUser != null)
    {
      AccountModel localAccountModel = App.getApplicationComponent().getAccountModel();
      User localUser2 = localAccountModel.getUser();
      localUser2.validateInfo(localUser);
      localAccountModel.setAccount(EventToken.forKey("UserInfoUpdate"), localUser2);
    }

    post(new BaseEvent(syncToken));
  }
}
