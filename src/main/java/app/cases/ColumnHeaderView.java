/*
 * Supplies the header cell for the sectioned table's first column, inflating a title layout into
 * itself and showing the bound string as its text.
 */
package app.cases;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortetra.kshitij.R;

import app.sectioned.SectionedAdapter;

public class ColumnHeaderView extends FrameLayout implements SectionedAdapter.FirstHeaderBinder<String> {

    private final TextView titleView;

    public ColumnHeaderView(Context context) {
        super(context);
        // Attaching the inflated layout to this view lets findViewById below find the title inside
        // this cell.
        LayoutInflater.from(context).inflate(R.layout.column_header_title_textview, this, true);

        titleView = findViewById(R.id.tv_ordinary_header_column_title);
    }


    @Override
    public void bindFirstHeader(String header) {
        titleView.setText(header);
    }
}
