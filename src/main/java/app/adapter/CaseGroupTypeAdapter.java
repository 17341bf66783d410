/*
 * Lists GroupTypeItem entries in a RecyclerView, one row per item, using a single layout and view
 * type. Each row shows the item's title as plain text and its info as text parsed from HTML.
 * Tapping a row passes that item to the CaseClickListener.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import app.court.group.GroupTypeItem;
import app.listener.CaseClickListener;

import java.util.List;

public class CaseGroupTypeAdapter extends RecyclerView.Adapter<CaseGroupTypeAdapter.GroupTypeViewHolder> {

    private Context context;
    private List<GroupTypeItem> items;
    private CaseClickListener listener;

    public CaseGroupTypeAdapter(Context context, List<GroupTypeItem> items, CaseClickListener listener) {
        this.context = context;
        // The caller's list is kept as is, so later changes to it only show after the adapter is
        // notified.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(GroupTypeViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public GroupTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cases_by_group_type_list_item, parent, false);
        return new GroupTypeViewHolder(itemView, listener);
    }

    public static class GroupTypeViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView infoText;

        private CaseClickListener listener;

        public GroupTypeViewHolder(View itemView, CaseClickListener listener) {
            super(itemView);
            this.listener = listener;

            titleText = itemView.findViewById(R.id.tv_title);
            infoText = itemView.findViewById(R.id.tv_info);
        }

        public void bind(final GroupTypeItem item) {
            titleText.setText(item.getTitle());

            // Android 7.0 (API 24) and later take an explicit parsing mode; older versions use the
            // single-argument form. Both turn HTML tags in the info text into styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                infoText.setText(Html.fromHtml(item.getInfo(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                infoText.setText(Html.fromHtml(item.getInfo()));
            }
            // The listener is set again on each bind, so the row reports the item it is bound to
            // now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }
}
