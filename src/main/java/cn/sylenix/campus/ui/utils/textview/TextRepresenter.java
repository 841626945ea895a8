/*
 * How a run of text is shown: colors, text rewrite and type id.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.content.res.ColorStateList;

public interface TextRepresenter {
    ColorStateList getTextColor();
    String transformText(String originText);
    ColorStateList getBackgroundColor();
    int getTypeId();
}
