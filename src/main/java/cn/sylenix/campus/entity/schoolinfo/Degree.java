/*
 * Holds a degree level's name and its grades, and returns the grade whose name equals the query,
 * using TextUtils.equals so two null names also match.
 */
package cn.sylenix.campus.entity.schoolinfo;

import android.text.TextUtils;

import cn.sylenix.campus.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**学历信息.
 */
public class Degree extends NamedList implements Entity {
  public List<Grade> grades = new ArrayList<>();

  @Override
  public Grade getChild(String name) {
    for (Grade grade : grades) {
      if (TextUtils.equals(grade.name, name)) {
        return grade;
      }
    }
    // A miss returns an empty Grade rather than null, so a caller can keep descending.
    return new Grade();
  }

  public Degree(String name) {
    super(name);
  }

  public Degree() {
  }
}
