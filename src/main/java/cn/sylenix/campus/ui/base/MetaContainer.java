/*
 * Generic getter and setter pair for a MetaData subtype.
 */
package cn.sylenix.campus.ui.base;

@Deprecated
public interface MetaContainer<T extends MetaData> {

    T getMeta();

    void setMeta(T meta);
}
