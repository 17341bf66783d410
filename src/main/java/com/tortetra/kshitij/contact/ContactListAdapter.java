/*
 * Binds contacts to the rows of a RecyclerView and filters them by name. The caller supplies two
 * lists: allContacts is the source the filter searches, and visibleContacts is what the rows
 * display. The filter and resetList rewrite visibleContacts in place, so the caller's own list
 * object changes too. Each row shows the name and number, a letter header when the initial differs
 * from the previous row's, and a circle coloured by the initial; a delete icon appears only in
 * mode 0. Taps on a row or its delete icon go to one shared click listener.
 */
package com.tortetra.kshitij.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.court.model.Contact;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CircleShape;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> implements Filterable{
    /**
     * Read only by the filter and resetList; the adapter never adds to it or removes from it.
     */
    private final List<Contact> allContacts;
    /**
     * Backs every row position, since getItemCount and onBindViewHolder index into it. It must be
     * changed before notifyDataSetChanged, as publishResults and resetList do.
     */
    private final List<Contact> visibleContacts;
    private final ManageContactsFragment.ContactItemClickListener clickListener;
    private int mode;
    private int[] circleColors;
    private Filter filter;
    /**
     * Holds the first letter of the row before the one being bound. '\0' means there is no
     * previous row.
     */
    private char lastSectionLetter = '\0';

    public ContactListAdapter(final List<Contact> allContacts, List<Contact> visibleContacts, final int mode, ManageContactsFragment.ContactItemClickListener clickListener){
        this.allContacts = allContacts;
        this.visibleContacts = visibleContacts;
        this.clickListener = clickListener;
        this.mode = mode;
        circleColors = new int[]{
          R.color.primary_green_dark, R.color.colorPrimary, R.color.primary_orange_color, R.color.blue_color_shade_2, R.color.note_yellow_color, R.color.blue_color_shade_2
        };
        // Android runs performFiltering off the main thread and publishResults on it, so only
        // publishResults touches visibleContacts and the view.
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves count at 0, so publishResults clears the visible list
                // and no rows are shown.
                if (constraint != null){
                    List<Contact> filteredContacts = new ArrayList<Contact>();
                    lastSectionLetter = '\0';
                    for (Contact c : allContacts){
                        // Case-insensitive substring match on the name, and an empty constraint
                        // matches every contact. The results keep the order of allContacts.
                        if (c.getContactName().toLowerCase().contains(constraint.toString().toLowerCase())){
                            filteredContacts.add(c);
                        }
                    }
                    results.count = filteredContacts.size();
                    results.values = filteredContacts;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first, so an empty or missing result leaves no rows rather than the
                // previous ones.
                visibleContacts.clear();
                if (results != null && results.count > 0){
                    if (results.values instanceof List){
                        visibleContacts.addAll((List<Contact>) results.values);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Drops any filter result by copying every contact back into the visible list.
     */
    public void resetList(){
        this.visibleContacts.clear();
        this.visibleContacts.addAll(allContacts);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        holder.nameView.setText(visibleContacts.get(position).getContactName());
        holder.statusView.setText(visibleContacts.get(position).getContactNumber());
        // A header shows only when the first letter differs from the previous row's letter,
        // ignoring case. Assumes a non-empty name, since charAt(0) throws otherwise.
        lastSectionLetter = position > 0 ? visibleContacts.get(position - 1).getContactName().charAt(0) : '\0';
        // At position 0 the previous letter is '\0', which never matches, so the first row always
        // gets a header. For example, "alice" after "Adam" hides the header, because "a" and "A"
        // compare equal.
        if (!String.valueOf(lastSectionLetter).toLowerCase().equalsIgnoreCase(String.valueOf(visibleContacts.get(position).getContactName().charAt(0)))){
            holder.firstCharView.setText(String.valueOf(visibleContacts.get(position).getContactName().charAt(0)).toUpperCase());
            holder.firstCharView.setVisibility(View.VISIBLE);
            lastSectionLetter = visibleContacts.get(position).getContactName().charAt(0);
        }else{
            holder.firstCharView.setVisibility(View.GONE);
        }
        // The circle always shows the upper-cased initial, whether or not the header is visible.
        holder.firstLetterView.setText(String.valueOf(visibleContacts.get(position).getContactName().charAt(0)).toUpperCase());
        // The delete icon is shown only in action mode 0
        if (this.mode == 0){
            holder.deleteView.setVisibility(View.VISIBLE);
        }else{
            holder.deleteView.setVisibility(View.GONE);
        }

        // For example, 'A' is code 65 and 65 % 6 = 5, so the circle gets circleColors[5]; 'B' (66)
        // gives index 0, and 'a' (97) gives index 1.
        holder.circleView.setCircleFillColor(circleColors[visibleContacts.get(position).getContactName().charAt(0) % circleColors.length]);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onContactClicked(view, position, visibleContacts.get(position));
                }
            }
        });
        // This is the same callback as the row tap; only the view argument, the delete icon here
        // versus the row root, tells the two apart.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onContactClicked(view, position, visibleContacts.get(position));
                }
            }
        });
    }

    @Override
    public ContactListAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;

        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_list_item, viewGroup, false);

        ContactViewHolder holder = new ContactViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.visibleContacts != null && this.visibleContacts.size() != 0 ? this.visibleContacts.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Caches the row's child views, which are looked up once per inflated row so that binding does
     * no lookups.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView firstLetterView;
        final TextView firstCharView;
        final TextView nameView;
        final TextView statusView;
        CircleShape circleView;
        ImageView deleteView;
        final View rootView;

        public ContactViewHolder(View v) {
            super(v);
            this.rootView = v;
            this.firstLetterView = (TextView) v.findViewById(R.id.tv_first_letter);
            this.firstCharView = (TextView) v.findViewById(R.id.tv_first_char);
            this.nameView = (TextView)v.findViewById(R.id.tv_contact_name);
            this.statusView = (TextView)v.findViewById(R.id.tv_contact_status);
            this.circleView = (CircleShape) v.findViewById(R.id.cs_bg_circle);
            this.deleteView = (ImageView) v.findViewById(R.id.iv_delete);
        }
    }
}
