/*
 * Base for a kind of text run. match decides whether the run starts at the head of a string and
 * how long it is; the defaults are an unchanged transform and id -1.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.content.res.ColorStateList;
import android.support.v4.util.Pair;

public abstract class TextType implements TextRepresenter {

    @Override
    public String transformText(String src) {
        return src;
    }

    @Override
    public int getTypeId() {
        return -1;
    }

    public static class MatchResult extends Pair<Boolean, Integer> {
        public MatchResult(Boolean first, Integer second) {
            super(first, second);
        }

        public boolean isMatched() {
            return first;
        }

        public int getLength() {
            // A null length counts as 0.
            return second == null ? 0 : second;
        }
    }

    abstract public MatchResult match(final String rawText);

    @Override
    abstract public ColorStateList getTextColor();

    @Override
    abstract public ColorStateList getBackgroundColor();
}
