/*
 * Keeps a draft copy of the account's user while a stepwise choice of 学历, 入学年份, 学院, 系或专业 and 班级 is
 * made, one level at a time. loadUser copies the draft lazily from AccountModel, and setField,
 * getNextKey and reapplyFields each load it first; reset only drops the flag, so the next load
 * copies again. setField writes one level and clears the levels below it when the value changes,
 * and getNextKey reports the first level still null. saveState and restoreState carry the draft
 * and the flag through a Bundle as Gson JSON.
 */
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

@PerApp
public class RegisterModel extends BaseModel implements Restorable
{
  public static final String userKey = "USER";
  public static final String hasInitKey = "hasInit";
  @Inject
  AccountModel accountModel;
  /**
   * Starts as a blank User that loadUser replaces with the account's copy; getField reads whatever
   * is here without loading first.
   */
  User user = new User();
  boolean initialized = false;

  @Inject
  public RegisterModel()
  {
  }

  public void setField(KEY key, String value)
  {
    // Stays true only when the key is one of the five levels and the new value differs from the
    // stored one, as ObjectUtil.equalsSafe judges; 已完成 lands in default and changes nothing.
    boolean changed = true;
    loadUser();
    switch (key)
    {
    case 学历:
      if (ObjectUtil.equalsSafe(value, this.user.getDegree()))
        changed = false;
      this.user.setDegree(value);
      break;
    case 入学年份:
      if (ObjectUtil.equalsSafe(value, this.user.getGrade()))
        changed = false;
      this.user.setGrade(value);
      break;
    case 学院:
      if (ObjectUtil.equalsSafe(value, this.user.getAcademy()))
        changed = false;
      this.user.setAcademy(value);
      break;
    case 系或专业:
      if (ObjectUtil.equalsSafe(value, this.user.getMajor()))
        changed = false;
      this.user.setMajor(value);
      break;
    case 班级:
      if (ObjectUtil.equalsSafe(value, this.user.getMajorClass()))
        changed = false;
      this.user.setMajorClass(value);
      break;
    default:
      changed = false;
      break;
    }
    // A changed level clears every level below it.
    if (changed)
    {
      // Trace of the fall-through: changing 入学年份 clears 学院, then 系或专业 (break), then 班级 after the
      // switch; changing 系或专业 clears only 班级; changing 班级 reaches default and returns, clearing
      // nothing.
      switch (key)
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
  public String getField(@NonNull KEY key) {
    String value;
    switch (key)
    {
    case 学历:
      value = this.user.getDegree();
      break;
    case 入学年份:
      value = this.user.getGrade();
      break;
    case 学院:
      value = this.user.getAcademy();
      break;
    case 系或专业:
      value = this.user.getMajor();
      break;
    case 班级:
      value = this.user.getMajorClass();
      break;
    default:
      value = null;
      break;
    }
    return value;
  }

  /**
   * Levels are checked top-down, so a null higher level wins even when lower ones are set; e.g.
   * degree set, grade null and academy set returns 入学年份.
   */
  public KEY getNextKey() {
    KEY next = null;
    loadUser();
    if (this.user.getDegree() == null)
      next = KEY.学历;
    else if (this.user.getGrade() == null)
      next = KEY.入学年份;
    else if (this.user.getAcademy() == null)
      next = KEY.学院;
    else if (this.user.getMajor() == null)
      next = KEY.系或专业;
    else if (this.user.getMajorClass() == null)
      next = KEY.班级;
    else
      next = KEY.已完成;
    return next;
  }

  public User loadUser() {
    if (!this.initialized)
    {
      this.user = this.accountModel.getUserCopy();
      this.initialized = true;
    }
    return this.user;
  }

  public void reset() {
    this.initialized = false;
  }

  /**
   * Passes each level its own stored value, so every field is written back in place; a level below
   * is cleared only where equalsSafe sees that pair as different.
   */
  public void reapplyFields() { loadUser();
    setField(KEY.学历, this.user.getDegree());
    setField(KEY.入学年份, this.user.getGrade());
    setField(KEY.学院, this.user.getAcademy());
    setField(KEY.系或专业, this.user.getMajor());
    setField(KEY.班级, this.user.getMajorClass()); }

  @Override
  public void restoreState(@NonNull Bundle bundle)
  {
    Timber.i("编辑Register Model restore");
    try
    {
      // Only fills an empty model, so a draft already loaded in this instance is kept over the
      // bundle's copy. A missing USER entry leaves the current user, and a missing hasInit reads
      // as false, so the next loadUser copies from the account again.
      if ((!this.initialized) || (this.user == null))
      {
        String json = bundle.getString("USER");
        if (json != null)
          this.user = App.getApplicationComponent().getGson().fromJson(json, User.class);
        this.initialized = bundle.getBoolean("hasInit");
      }
    }
    catch (Throwable t)
    {
      Timber.e(t, "wtf");
    }
  }

  @Override
  public void saveState(Bundle bundle)
  {
    try
    {
      bundle.putString("USER", App.getApplicationComponent().getGson().toJson(this.user));
      bundle.putBoolean("hasInit", this.initialized);
    } catch (Throwable t) {
      Timber.e(t, t.getMessage());
    }
  }

  /**
   * Levels in selection order, and getPrev relies on that ordinal order. Gson writes the five
   * levels as "0" to "4" via SerializedName, while Parcel and toString use text, which is "专业" for
   * 系或专业 and empty for 已完成.
   */
  public static enum KEY implements Parcelable, Entity
  {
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
      public KEY createFromParcel(Parcel source)
      {
        String text = source.readString();
        KEY key;
        switch (text)
        {
        case "学历":
          key = KEY.学历;
          break;
        case "入学年份":
          key = KEY.入学年份;
          break;
        case "学院":
          key = KEY.学院;
          break;
        // Both spellings map here because writeToParcel writes this constant's text, "专业", rather
        // than its name.
        case "系或专业":
        case "专业":
          key = KEY.系或专业;
          break;
        case "班级":
          key = KEY.班级;
          break;
        case "":
          key = KEY.已完成;
          break;
        // Any other text reads back as 学历.
        default:
          key = KEY.学历;
          break;
        }
        return key;
      }

      @Override
      public KEY[] newArray(int size)
      {
        return new KEY[size];
      }
    };

    private KEY(String text) { this.text = text; }

    /**
     * Steps back one level by ordinal, and the first level returns itself; e.g. 学院 gives 入学年份 and
     * 已完成 gives 班级.
     */
    public KEY getPrev()
    {
      KEY prev = null;
      if (ordinal() != 0)
        prev = values()[(-1 + ordinal())];
      else
        prev = this;
      return prev;
    }

    public String text() {
      return this.text;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.text);
    }

    @Override
    public String toString() {
      return this.text;
    }
  }
}
