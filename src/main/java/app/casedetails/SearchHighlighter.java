/*
 * Builds a Spannable in which the first case-insensitive match of a search key within a text is
 * drawn in a fixed blue color with a given font, style and size. Both methods follow the same
 * steps; the second takes the font family, style and size resource as arguments instead of fixed
 * values. A null text gives an empty spannable and a null key gives the plain text. An empty text,
 * a key that does not occur, or any exception gives null, so callers must handle null.
 */
package app.casedetails;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import com.tortetra.kshitij.R;

import java.util.Locale;

public class SearchHighlighter {

    /**
     * Uses the bundled font file name, italic style and the 18dp dimension.
     */
    public static Spannable highlightMatch(final Context context, final String target, final String searchKey) {
        if (target == null) {
            return new SpannableString("");
        }

        if (searchKey == null) {
            return new SpannableString(target);
        }

        Spannable returnValue = null;
        try {
            if (target.isEmpty() == false) {
                String lowerTarget = target.toLowerCase(Locale.US);
                String lowerKey = searchKey.toLowerCase(Locale.US);

                // Both strings are lowercased with Locale.US only for the search, and the span
                // goes on the original text. For example, target "Case File" and key "file" give
                // start 5 and end 9, covering "File".
                int start = lowerTarget.indexOf(lowerKey);
                int end = start + searchKey.length();

                if (start != -1) {
                    SpannableString mySpannableString = new SpannableString(target);
                    int fontColor = ContextCompat.getColor(context, R.color.blue_color_shade_4);
                    // A single empty state set matches every view state, so the one color applies
                    // whatever the state.
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{fontColor});
                    float fontSize = context.getResources().getDimension(R.dimen.dimen_18dp);
                    TextAppearanceSpan span = new TextAppearanceSpan("ObjektivMk1_Trial_Bd.ttf", Typeface.ITALIC, (int) fontSize, colorStateList, null);
                    mySpannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    returnValue = mySpannableString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Same matching and null rules as highlightMatch, with the font family, style and size
     * resource supplied by the caller.
     */
    public static Spannable highlightMatchWithFont(final Context context, final String target, final String searchKey, final String fontFamily, final int style, final int fontSizeDimen) {
        if (target == null) {
            return new SpannableString("");
        }

        if (searchKey == null) {
            return new SpannableString(target);
        }

        Spannable returnValue = null;
        try {
            if (target.isEmpty() == false) {
                String lowerTarget = target.toLowerCase(Locale.US);
                String lowerKey = searchKey.toLowerCase(Locale.US);

                int start = lowerTarget.indexOf(lowerKey);
                int end = start + searchKey.length();

                if (start != -1) {
                    SpannableString mySpannableString = new SpannableString(target);
                    int fontColor = ContextCompat.getColor(context, R.color.blue_color_shade_4);
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{fontColor});
                    // fontSizeDimen is a dimension resource id; getDimension returns pixels, which
                    // are cut down to an int for the span.
                    float fontSize = context.getResources().getDimension(fontSizeDimen);
                    TextAppearanceSpan span = new TextAppearanceSpan(fontFamily, style, (int) fontSize, colorStateList, null);
                    mySpannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    returnValue = mySpannableString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }
}
