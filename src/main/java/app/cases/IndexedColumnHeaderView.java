/*
 * Supplies an ordinary column header cell that inflates the same title layout as the first-column
 * header and shows each bound string as its title.
 */
package app.cases;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortetra.kshitij.R;

import app.sectioned.SectionedAdapter;

public class IndexedColumnHeaderView extends FrameLayout implements SectionedAdapter.HeaderBinder<String> {

    private final TextView titleView;

    public IndexedColumnHeaderView(Context context) {
        super(context);
        // The layout is attached to this view, so the title is then looked up as a child of this
        // cell.
        LayoutInflater.from(context).inflate(R.layout.column_header_title_textview, this, true);

        titleView = findViewById(R.id.tv_ordinary_header_column_title);
    }

    @Override
    public void bindHeader(String data, int position) {
        titleView.setText(data);
    }
}
