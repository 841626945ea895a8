/*
 * Holds a grade's name and the academies under it, and looks up one academy by name as one step of
 * the name-based walk down the school tree.
 */
package cn.sylenix.campus.entity.schoolinfo;

import android.text.TextUtils;

import cn.sylenix.campus.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级信息.
 */
public class Grade extends NamedList implements Entity {
  public List<Academy> academys = new ArrayList<>();

  public Grade(String name) {
    super(name);
  }

  public Grade() {
  }

  @Override
  public Academy getChild(String name) {
    for (Academy academy : academys) {
      if (TextUtils.equals(academy.name, name)) {
        return academy;
      }
    }
    // An unknown name yields a new blank Academy, never null.
    return new Academy();
  }
}
