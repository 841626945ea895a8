/*
 * Preference store for push data: one JSON list of unread PushEntity items per
 * NotificationViewType, keyed by that type's numeric code, plus the push client id under
 * CLIENT_ID. save appends to the matching list, and loadAndClear returns a list and removes its
 * key, so each stored push is handed back once.
 */
package cn.sylenix.campus.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.persist.BasePref;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * PUSH 保存设置
 * 记录包括 未读数据 和 个推ClientID
 *
 */
public class PushPref extends BasePref {

  public static final String CLIENT_ID = "CLIENT_ID";

  @Inject
  public PushPref(Context context) {
    this.context = context;
    gson = new Gson();
  }

  /**
   * 保存 PUSH 推送，当前的设计是本地保存未读列表
   */
  public void save(@NonNull PushEntity push) {
    try {
      // The key comes from the entity's view type, e.g. a MESSAGE push goes under "2".
      String key = typeKey(push);
      List<PushEntity> list = loadList(key);
      list.add(push);
      // 存储
      saveListSync(key, list, new TypeToken<List<PushEntity>>() {
      }.getType());
    } catch (Exception e) {
      Timber.e(e, e.getMessage());
    }
  }

  @NonNull
  private List<PushEntity> loadList(String key) {
    List<PushEntity> list;
    try {
      // 载入已经有的
      String saved = getPreferences().getString(key, null);
      // A missing or empty entry, or one that fails to parse, yields an empty mutable list, so
      // save can add to it.
      list = TextUtils.isEmpty(saved)
          ? new ArrayList<PushEntity>() :
          gson.fromJson(saved, new TypeToken<List<PushEntity>>() {
          }.getType());
    } catch (Exception e) {
      Timber.e(e, "wtf");
      list = new ArrayList<>();
    }
    return list;
  }

  /**
   * 获取交互本类型的未读列表，读取后自动清空
   */
  @NonNull
  public List<PushEntity> loadAndClear(PushEntity.NotificationViewType type) {
    List<PushEntity> list;

    try {
      String key = typeKey(type);
      // 载入已经有的
      list = loadList(key);
      // 清空存储
      remove(key);
    } catch (Exception e) {
      Timber.e(e, e.getMessage());
      list = new ArrayList<>();
    }

    return list;
  }

  /**
   * 将个推ClientID存储起来
   */
  public void saveClientId(String cid) {
    // commit writes synchronously, so the id is stored before the receiver returns.
    getEditor().putString(CLIENT_ID, cid).commit();
  }

  public @Nullable
  String getClientId() {
    return getPreferences().getString(CLIENT_ID, null);
  }

  @NonNull
  private static String typeKey(PushEntity entity) {
    return entity.getNotificationType().toString();
  }

  private static String typeKey(PushEntity.NotificationViewType type) {
    return type.toString();
  }
}
