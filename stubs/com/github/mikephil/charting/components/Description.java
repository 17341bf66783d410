// Stand-in for MPAndroidChart's Description (MPAndroidChart is not served): the chart's description label, which this stand-in does not draw.
package com.github.mikephil.charting.components;

public class Description {

    /** The label is not drawn, so there is nothing to switch. */
    public void setEnabled(boolean enabled) {
    }
}
