/*
 * Static helpers that load a typeface from the app's assets under "fonts/" and apply it to one
 * kind of widget each. Every helper builds a new Typeface on each call and does nothing for a null
 * font name. Any load failure, such as a missing asset, is caught and printed, and the widget
 * keeps its current typeface.
 */
package app.casedetails;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.chip.Chip;

public class FontHelper {

    /**
     * For font "a.ttf" the asset path is "fonts/a.ttf"; the name must include its extension
     * because none is added.
     */
    public static void setCheckBoxFont(Context context,
                                       AppCompatCheckBox v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same load-and-apply steps as the check box helper; only the widget type differs.
     */
    public static void setRadioButtonFont(Context context,
                                          AppCompatRadioButton v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chip labels take the loaded typeface; the same null and failure rules apply.
     */
    public static void setChipFont(Context context,
                                   Chip v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the popup helpers for their buttons; a failure never stops the caller's setup.
     */
    public static void setButtonFont(Context context,
                                     Button v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the typeface, so the text, hint and input type stay as they were.
     */
    public static void setEditTextFont(Context context,
                                       EditText v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the popup helpers for message text; errors stay inside this method, so popup setup
     * continues.
     */
    public static void setTextViewFont(Context context,
                                       TextView v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works for SwitchCompat with the same null and failure rules as the other helpers.
     */
    public static void setSwitchFont(Context context,
                                     SwitchCompat v, String font) {
        try {
            if (font != null)
                v.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
