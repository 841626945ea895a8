package cn.sylenix.campus.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.Restorable;
import cn.sylenix.campus.util.ObjectUtil;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Keeps the registration fields as an ordered chain from 学历 to 班级; getNextKey names the first
 * empty level.
 */
@PerApp
public class RegisterModel extends BaseModel implements Restorable
{
  public static final String userKey = "USER";
  public static final String hasInitKey = "hasInit";
  @Inject
  AccountModel accountModel;
  User user = new User();
  boolean initialized = false;

  @Inject
  public RegisterModel()
  {
  }

  public void setField(KEY paramKEY, String paramString)
  {
    // Stays true only when the new value differs from the current one, so setting the same value
    // again never clears lower levels.
    boolean bool = true;
    loadUser();
    switch (paramKEY)
    {
    case 学历:
      if (ObjectUtil.equalsSafe(paramString, this.user.getDegree()))
        bool = false;
      this.user.setDegree(paramString);
      break;
    case 入学年份:
      if (ObjectUtil.equalsSafe(paramString, this.user.getGrade()))
        bool = false;
      this.user.setGrade(paramString);
      break;
    case 学院:
      if (ObjectUtil.equalsSafe(paramString, this.user.getAcademy()))
        bool = false;
      this.user.setAcademy(paramString);
      break;
    case 系或专业:
      if (ObjectUtil.equalsSafe(paramString, this.user.getMajor()))
        bool = false;
      this.user.setMajor(paramString);
      break;
    case 班级:
      if (ObjectUtil.equalsSafe(paramString, this.user.getMajorClass()))
        bool = false;
      this.user.setMajorClass(paramString);
      break;
    default:
      bool = false;
      break;
    }
    // A changed level clears every level below it.
    if (bool)
    {
      // Cases fall through on purpose: changing 入学年份 nulls 学院, 系或专业 and 班级 but keeps 学历; changing
      // 班级 clears nothing.
      switch (paramKEY)
      {
      case 学历:
        this.user.setGrade(null);
      case 入学年份:
        this.user.setAcademy(null);
      case 学院:
        this.user.setMajor(null);
        break;
      case 系或专业:
        break;
      default:
        return;
      }
      this.user.setMajorClass(null);
    }
  }

  @Nullable
  public String getField(@NonNull KEY paramKEY) {
    String str;
    switch (paramKEY)
    {
    case 学历:
      str = this.user.getDegree();
      break;
    case 入学年份:
      str = this.user.getGrade();
      break;
    case 学院:
      str = this.user.getAcademy();
      break;
    case 系或专业:
      str = this.user.getMajor();
      break;
    case 班级:
      str = this.user.getMajorClass();
      break;
    default:
      str = null;
      break;
    }
    return str;
  }

  /**
   * Returns the first unset level in chain order, or 已完成 when all five are set.
   */
  public KEY getNextKey() {
    KEY localKEY = null;
    loadUser();
    if (this.user.getDegree() == null)
      localKEY = KEY.学历;
    else if (this.user.getGrade() == null)
      localKEY = KEY.入学年份;
    else if (this.user.getAcademy() == null)
      localKEY = KEY.学院;
    else if (this.user.getMajor() == null)
      localKEY = KEY.系或专业;
    else if (this.user.getMajorClass() == null)
      localKEY = KEY.班级;
    else
      localKEY = KEY.已完成;
    return localKEY;
  }

  /**
   * Fetches the user from accountModel only on first use; after that the same object is returned
   * until reset() is called.
   */
  public User loadUser() {
    if (!this.initialized)
    {
      this.user = this.accountModel.getUserCopy();
      this.initialized = true;
    }
    return this.user;
  }

  /**
   * Only clears the flag; the current user stays until the next loadUser replaces it.
   */
  public void reset() {
    this.initialized = false;
  }

  public void reapplyFields() { loadUser();
    setField(KEY.学历, this.user.getDegree());
    setField(KEY.入学年份, this.user.getGrade());
    setField(KEY.学院, this.user.getAcademy());
    setField(KEY.系或专业, this.user.getMajor());
    setField(KEY.班级, this.user.getMajorClass()); }

  @Override
  public void restoreState(@NonNull Bundle paramBundle)
  {
    Timber.i("编辑Register Model restore", new Object[0]);
    try
    {
      // State already held in memory wins; the bundle is read only when nothing was loaded yet.
      // Any failure is logged and ignored.
      if ((!this.initialized) || (this.user == null))
      {
        // These literals equal userKey and hasInitKey; saveState writes the same two keys.
        String str = paramBundle.getString("USER");
        if (str != null)
          this.user = App.getApplicationComponent().getGson().fromJson(str, User.class);
        this.initialized = paramBundle.getBoolean("hasInit");
      }
    }
    catch (Throwable localThrowable)
    {
      Timber.e(localThrowable, "wtf", new Object[0]);
    }
  }

  @Override
  public void saveState(Bundle paramBundle)
  {
    try
    {
      paramBundle.putString("USER", App.getApplicationComponent().getGson().toJson(this.user));
      paramBundle.putBoolean("hasInit", this.initialized);
    } catch (Throwable localThrowable) {
      Timber.e(localThrowable, localThrowable.getMessage(), new Object[0]);
    }
  }

  public static enum KEY implements Parcelable, Entity
  {
    /**
     * Gson writes these levels as "0" to "4"; 已完成 has no annotation, so Gson uses its name.
     */
    @SerializedName("0")
    学历("学历"),

    @SerializedName("1")
    入学年份("入学年份"),

    @SerializedName("2")
    学院("学院"),

    @SerializedName("3")
    系或专业("专业"),

    @SerializedName("4")
    班级("班级"),

    已完成("");

    String text;
    public static final Parcelable.Creator<KEY> CREATOR = new Parcelable.Creator<KEY>()
    {
      @Override
      public KEY createFromParcel(Parcel paramAnonymousParcel)
      {
        String str = paramAnonymousParcel.readString();
        KEY localKEY;
        switch (str)
        {
        case "学历":
          localKEY = KEY.学历;
          break;
        case "入学年份":
          localKEY = KEY.入学年份;
          break;
        case "学院":
          localKEY = KEY.学院;
          break;
        // Accepts both 系或专业 and 专业, because writeToParcel writes the text, which for 系或专业 is 专业.
        case "系或专业":
        case "专业":
          localKEY = KEY.系或专业;
          break;
        case "班级":
          localKEY = KEY.班级;
          break;
        case "":
          localKEY = KEY.已完成;
          break;
        // Any other text reads back as 学历.
        default:
          localKEY = KEY.学历;
          break;
        }
        return localKEY;
      }

      @Override
      public KEY[] newArray(int paramAnonymousInt)
      {
        return new KEY[paramAnonymousInt];
      }
    };

    private KEY(String paramString) { this.text = paramString; }

    /**
     * The first level returns itself; 已完成 returns 班级.
     */
    public KEY getPrev()
    {
      KEY localKEY = null;
      if (ordinal() != 0)
        localKEY = values()[(-1 + ordinal())];
      else
        localKEY = this;
      return localKEY;
    }

    public String text() {
      return this.text;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
      paramParcel.writeString(this.text);
    }

    @Override
    public String toString() {
      return this.text;
    }
  }
}
