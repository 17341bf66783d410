/*
 * A text view that loads a typeface from the app's assets under "fonts/". The file name is given
 * by the first attribute of R.styleable.CustomTextView. If no name is set, or loading fails, the
 * default font stays in place.
 */
package com.tortetra.kshitij.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortetra.kshitij.R;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // A null result means the attribute is absent, and the view keeps its default
            // typeface.
            String fontName = a.getString(0);
            if(fontName != null) {
                try {
                    // Throws when the asset is missing or unreadable. The catch prints the error,
                    // and the view keeps its previous typeface.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                    setTypeface(typeface);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after both the success and failure paths, because the catch swallows the
            // exception.
            a.recycle();
        }
    }
}
