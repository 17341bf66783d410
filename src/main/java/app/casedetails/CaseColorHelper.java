package app.casedetails;

import com.tortetra.kshitij.R;

/**
 * The colour resource for each case breakdown status, the same as its slice in the chart.
 */
public class CaseColorHelper {

    public static int getStatusColor(String status) {
        if ("Disposed".equalsIgnoreCase(status)) {
            return R.color.new_color_orange_peach;
        }
        if ("Left".equalsIgnoreCase(status)) {
            return R.color.new_color_light_red;
        }
        if ("New Registered".equalsIgnoreCase(status)) {
            return R.color.colorPrimary;
        }
        return R.color.text_color_primary;
    }
}
