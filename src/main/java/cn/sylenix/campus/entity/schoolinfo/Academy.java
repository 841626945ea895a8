/*
 * Holds one academy's name and its majors, one level inside the school tree under Grade, and finds
 * a major by exact name.
 */
package cn.sylenix.campus.entity.schoolinfo;

import android.text.TextUtils;

import cn.sylenix.campus.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**学院信息.
 *
 */

public class Academy extends NamedList implements Entity {
  public List<Major> majors = new ArrayList<>();

  public Academy(String name) {
    super(name);
  }

  public Academy() {
  }

  @Override public Major getChild(String name) {
    for (Major major : majors) {
      if (TextUtils.equals(major.name, name)) {
        return major;
      }
    }
    // No match gives a fresh unnamed Major instead of null, so chained lookups never throw.
    return new Major();
  }
}
