/*
 * Builds SpannableStrings whose style, color and relative-size spans cover the whole text. A style
 * or color of 0, or a scale not above 0, skips that span. Colors are color resource ids, resolved
 * through the application context. A null input gives an empty SpannableString.
 */
package app.casedetails;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.tortetra.kshitij.application.LmdApplication;

public class SpanUtils {

    public static SpannableString styled(String data, int color, int style){

        if(data == null)
            return new SpannableString("");

        SpannableString text = new SpannableString(data);

        if(style != 0)
            text.setSpan(new StyleSpan(style),0,data.length(),0);

        if(color != 0)
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LmdApplication.getContext(),color)),0,data.length(),0);


        return text;
    }


    public static SpannableString styledScaled(String data, int color, int style,float scaleProportion){

        if(data == null)
            return new SpannableString("");

        SpannableString text = new SpannableString(data);

        if(style != 0)
            text.setSpan(new StyleSpan(style),0,data.length(),0);

        if(color != 0 )
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LmdApplication.getContext(),color)),0,data.length(),0);

        if(scaleProportion > 0.0f)
            text.setSpan(new RelativeSizeSpan(scaleProportion),0,data.length(),0);

        return text;
    }


    /**
     * Returns null, empty or all-blank text unchanged. A single character is only uppercased.
     * Longer text gets its first character uppercased and the rest lowercased, so "hELLO" becomes
     * "Hello".
     */
    public static String capitalize(String text){

        if(text == null || text.trim().equals(""))
            return text;

        if(text.length() == 1)
            return text.toUpperCase();


        return text.substring(0,1).toUpperCase() + text.substring(1).toLowerCase();
    }


}
