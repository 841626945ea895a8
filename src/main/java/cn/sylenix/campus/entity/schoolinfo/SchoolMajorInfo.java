/*
 * Root of the school tree, holding degrees; looking up a missing degree name returns a blank
 * Degree, so a full path lookup can chain without null checks.
 */
package cn.sylenix.campus.entity.schoolinfo;

import android.text.TextUtils;

import cn.sylenix.campus.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**对应学校专业信息
 */

public class SchoolMajorInfo extends NamedList implements Entity {
  public List<Degree> degrees = new ArrayList<>();
  @Override
  public Degree getChild(String name) {
    for (Degree degree : degrees) {
      if (TextUtils.equals(degree.name, name)) {
        return degree;
      }
    }
    return new Degree();
  }
}
