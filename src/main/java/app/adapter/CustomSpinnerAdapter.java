/*
 * Supplies rows for a spinner from a list of strings. Both the closed view and the dropdown rows
 * are built by createView from the same layout. Position 0 never shows items[0]; it shows the
 * "select" string on a transparent background, so the first list entry only reserves a slot for
 * that placeholder.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    public Resources resources;
    private Context context;
    private List<String> items;
    LayoutInflater inflater;


    /*************  CustomSpinnerAdapter Constructor *****************/
    public CustomSpinnerAdapter(
            Context context, int textViewResourceId, List<String> items,
            Resources resources
    ) {
        super(context, textViewResourceId, items);

        this.context = context;
        this.items = items;
        this.resources = resources;

        // The inflater comes from the context passed in and is reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This function is called for each row; row 0 shows the "select" placeholder
    public View createView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(R.layout.custom_spinner_item_layout, parent, false);

        TextView label = row.findViewById(R.id.tv_title);

        if (position == 0) {
            // The background color is read through the application context, while the placeholder
            // text comes from the adapter's own context.
            label.setBackgroundColor(LmdApplication.getContext().getResources().getColor(R.color.transparent));
            label.setText(context.getResources().getString(R.string.select));
        } else {
            // Position n shows items[n], so from position 1 onward the rows line up with the list.
            label.setText(items.get(position));
        }

        return row;
    }



    @Override
    public int getCount() {
        // The count includes slot 0, so a list of three strings shows the placeholder plus two
        // entries. An empty list shows nothing, not even the placeholder.
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return createView(position, view, parent);

    }
}
