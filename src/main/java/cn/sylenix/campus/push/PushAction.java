/*
 * Registers this device's push client id with the backend for the signed-in user. uploadClientId
 * skips when no user id is known, when a bind has already succeeded in this process, or while
 * another upload is running; otherwise it posts userId, clientId, the value from
 * DeviceUtil.getImei as deviceId, and os type 0 through the BindClientService built from the
 * injected RestAdapter.
 */
package cn.sylenix.campus.push;

import android.text.TextUtils;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.util.DeviceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 系统推送相关操作
 *
 */
public class PushAction extends Action {

  @Inject
  AccountModel accountModel;
  @Inject
  PushPref pushPref;
  BindClientService bindClientService;

  static volatile boolean clientIdBound = false;

  private static final AtomicBoolean clientIdUploading = new AtomicBoolean(false);

  @Inject
  public PushAction(RestAdapter restAdapter){
    this.bindClientService = restAdapter.create(BindClientService.class);
  }

  public void uploadClientId(final String clientId) {
    final String userId = accountModel.getUserId();
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    // Both flags are static, so the check holds across all PushAction instances; compareAndSet
    // lets only one caller start an upload.
    if (clientIdBound || !clientIdUploading.compareAndSet(false, true)) {
      return;
    }

    // 上传后台
    submitTaskWithoutName(new Runnable() {
      @Override
      public void run() {
        try {
          String imei = DeviceUtil.getImei();

          bindClientService.bindClientId(userId, clientId, imei, 0);
          clientIdBound = true;
        } finally {
          clientIdUploading.set(false);
        }
      }
    });
  }

  /**
   * 上传已经保存在本地的client id
   */
  public void uploadSavedClientId() {
    String savedClientId = pushPref.getClientId();
    if (!TextUtils.isEmpty(savedClientId)) {
      uploadClientId(savedClientId);
    }
  }

  public interface BindClientService {

    @POST("/user/updateCid")
    @FormUrlEncoded
    HttpResponseWrapper<Void> bindClientId(@Field("userId") String userId,
        @Field("clientId") String clientId,
        @Field("deviceId") String deviceId,
        @Field("osType") int osType);
  }
}
