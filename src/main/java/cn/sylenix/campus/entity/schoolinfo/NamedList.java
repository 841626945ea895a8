/*
 * Base for every level of the school tree: a public name plus an abstract lookup of a child by
 * name, which each subclass runs over its own child list.
 */
package cn.sylenix.campus.entity.schoolinfo;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

/**有名字的实体基类.
 *
 */

public abstract class NamedList implements Entity {
  public String name;
  public abstract NamedList getChild(String name);

  public NamedList(String name) {
    this.name = name;
  }

  /**
   * Maps each element to its name, keeping list order; for example, two majors named "Math" and
   * "Art" give the list "Math", "Art".
   */
  public static List<String> toList(List<? extends NamedList> list){
    return CollectionUtil.map(list, new CollectionUtil.Mapper<NamedList, String>() {
      @Override
      public String map(NamedList namedList) {
        return namedList.name;
      }
    });
  }
  public NamedList() {
  }
}
