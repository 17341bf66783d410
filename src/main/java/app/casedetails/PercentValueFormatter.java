package app.casedetails;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/**
 * Writes a slice value as a percentage when the chart uses percent values, else as a whole count.
 */
public class PercentValueFormatter extends ValueFormatter {

    private final PieChart pieChart;

    public PercentValueFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
            return String.format(Locale.getDefault(), "%.1f %%", value);
        }
        return String.valueOf(Math.round(value));
    }
}
