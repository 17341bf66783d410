/*
 * Reuses ArrayAdapter's one-line row and only rewrites its text, so the list shows names with
 * folders marked.
 */
package filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the folder picker's entries by name, folders marked with a trailing separator.
 */
public class FileEntryAdapter extends ArrayAdapter<FileEntry> {

    public FileEntryAdapter(Context context, ArrayList<FileEntry> entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_list_item_1 row is a TextView, and super handles the reuse of convertView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        FileEntry entry = getItem(position);
        // A folder named "docs" shows as "docs/", while a file's name is shown unchanged.
        view.setText(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        return view;
    }
}
