/*
 * Supplies a suggestion list of plain strings filtered from search history. performFiltering reads
 * recent keywords from SearchHistoryDbController and keeps those that contain the typed text,
 * ignoring case. publishResults then swaps the matches into items and refreshes the list. getView
 * shows each string in a one-line row and reuses recycled views.
 */
package search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.casedb.SearchHistoryDbController;
import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple adapter responsible for populating the filtered list of history suggestions.
 */
public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    private List<String> items;

    public SearchSuggestionAdapter(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Filter getFilter() {
        // A new Filter is created on each call.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // With no matches, the current items are kept and the list is only invalidated.
                if ((results != null) && (results.count > 0)) {
                    items = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                // Runs on the Filter's worker thread, so the database read stays off the UI
                // thread.
                Filter.FilterResults results = new Filter.FilterResults();
                // A null constraint returns empty results with count 0, which publishResults
                // treats as no matches.
                if (constraint != null) {
                    List<String> recentKeywords = SearchHistoryDbController.getInstance()
                            .getRecentKeywords(200);

                    List<String> suggestions = new ArrayList<>();
                    for (String keyword : recentKeywords) {
                        // Substring match that ignores case: typing "civil" keeps "Civil appeal
                        // 12".
                        if (keyword.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(keyword);
                        }
                    }

                    results.count = suggestions.size();
                    results.values = suggestions;
                }

                return results;
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is; only a missing row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Inflate the one-line layout with a single text view
            convertView = inflater.inflate(R.layout.one_line_list_plain_text, parent, false);
        }

        TextView keyword = convertView.findViewById(R.id.tv_title);
        keyword.setText(items.get(position));

        return convertView;
    }
}
