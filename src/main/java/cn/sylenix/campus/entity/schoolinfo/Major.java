/*
 * Holds a major's name and its classes, and finds a class by name; this is the last level whose
 * lookup returns a real child.
 */
package cn.sylenix.campus.entity.schoolinfo;

import android.text.TextUtils;

import cn.sylenix.campus.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/** 专业信息.
 *
 */

public class Major extends NamedList implements Entity {
  public List<MajorClass> majorClasses = new ArrayList<>();

  public Major(String name) {
    super(name);
  }

  public Major() {
  }

  @Override
  public MajorClass getChild(String name) {
    for (MajorClass majorClass : majorClasses) {
      if (TextUtils.equals(majorClass.name, name)) {
        return majorClass;
      }
    }
    // Returns a new empty MajorClass on a miss, so the caller always gets an object, though one
    // with a null name.
    return new MajorClass();
  }
}
