/*
 * Fallback run type for ordinary text. It claims all remaining text, draws on a transparent
 * background, and keeps the painter's TextView color so plain runs look unstyled.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.content.res.ColorStateList;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;

import timber.log.Timber;

public class PlainTextType extends TextType {
    private FeedTextPainter painter;

    public PlainTextType(FeedTextPainter painter) {
        this.painter = painter;
    }

    @Override
    public MatchResult match(String rawText) {
        // Always matched at full length, so in a type list it must come last.
        return new MatchResult(true, rawText.length());
    }

    @Override
    public ColorStateList getBackgroundColor() {
        return ColorStateList.valueOf(App.getInstance().getResources()
                .getColor(android.R.color.transparent));
    }

    @Override
    public ColorStateList getTextColor() {
        ColorStateList color;
        try {
            // Read when spans are built. If the painter or its view is missing, the exception is
            // logged and a fixed resource color is used instead.
            color = painter.getTextView().getTextColors();
        } catch (Exception e) {
            Timber.e(e, "wtf");
            color = ColorStateList
                    .valueOf(App.getInstance().getResources().getColor(R.color.shit_black));
        }
        return color;
    }

    @Override
    public int getTypeId() {
        return -1;
    }

    @Override
    public String transformText(String src) {
        return super.transformText(src);
    }

}
