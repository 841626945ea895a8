/*
 * Leaf level of the school tree: a named class with no children, so its getChild always returns
 * null.
 */
package cn.sylenix.campus.entity.schoolinfo;

import cn.sylenix.campus.entity.Entity;

/** 班级信息.
 *
 */

public class MajorClass extends NamedList implements Entity {
  public MajorClass(String name) {
    super(name);
  }

  public MajorClass() {
  }

  @Override
  public NamedList getChild(String name) {
    return null;
  }
}
