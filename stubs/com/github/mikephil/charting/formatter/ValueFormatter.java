// Stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart is not served): turns a drawn value into its text.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
