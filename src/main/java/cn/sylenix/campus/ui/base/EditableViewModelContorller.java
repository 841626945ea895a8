/*
 * Contract for editable content that reports changes, saves edits, or restores data and UI.
 */
package cn.sylenix.campus.ui.base;

@Deprecated
public interface EditableViewModelContorller {

    /**
     * content是否被修改了
     */
    boolean isModified();

    /**
     * 保存编辑修改的数据
     */
    void save();

    /**
     * 数据还原，ui 还原
     */
    void reset();
}
