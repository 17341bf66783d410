/*
 * Supplies spinner rows from a list of strings, with an extra placeholder row on top, so item i
 * shows at position i + 1. The closed spinner and the drop-down both go through createItemView,
 * which inflates a new custom_spinner_item_layout view on every call instead of reusing
 * convertView.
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

public class SpinnerAdapter extends ArrayAdapter<String> {

    LayoutInflater flater;
    public Resources res;
    private Context context;
    private List<String> items;

    public SpinnerAdapter(Context context, int layoutId, List<String> objects, Resources resLocal) {
        super(context, layoutId, objects);

        this.context = context;
        this.items = objects;

        this.res = resLocal;

        flater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    // one extra row on top for the "select" placeholder
    @Override
    public int getCount() {
        return items != null ? 1 + items.size() : 1;
    }

    /**
     * Position 0 shows the select string on a transparent background; with a null list the count
     * is still 1, so only this placeholder is ever requested.
     */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        final View v = flater.inflate(R.layout.custom_spinner_item_layout, parent, false);

        TextView label = (TextView) v.findViewById(R.id.tv_title);

        if (position == 0) {
            label.setBackgroundColor(LmdApplication.getContext().getResources().getColor(R.color.transparent));
            label.setText(context.getResources().getString(R.string.select));
        } else {
            if (position > items.size() - 2) {
                // Subtract 1 for the placeholder row; position 3 shows items.get(2).
                label.setText(items.get(position - 1));
            } else {
                label.setText(items.get(position - 1));
            }
        }

        return v;
    }
}
