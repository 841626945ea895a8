/*
 * Holds one crop choice's display label, icon and associated Intent.
 */
package cn.sylenix.campus.ui.utils.imagecrop;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence label;
    public Drawable icon;
    public Intent intent;
}
