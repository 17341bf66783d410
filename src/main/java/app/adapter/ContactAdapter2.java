/*
 * Feeds a RecyclerView with one header row at adapter position 0 followed by one card per Contact,
 * so list index i is shown at row i + 1. Row 0 is filled with tabs built from a string array of
 * titles and a matching icon array. Each contact card wires its call, message, whatsapp and remove
 * buttons. Every click, from a header tab or a card button, goes to the single
 * ContactActionListener, which tells actions apart by the View passed in.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casedetails.IconResources;
import app.court.model.Contact;

import com.tortetra.kshitij.R;

import java.util.List;

public class ContactAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports only the header row.
     */
    private List<Contact> contacts;
    private final Context context;
    /**
     * Optional; every click handler checks it for null before calling, so a null listener makes
     * clicks do nothing.
     */
    private ContactActionListener listener;

    public ContactAdapter2(Context context, List<Contact> contacts,
                           ContactActionListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for position 0, so only the header row takes this branch;
        // every other row inflates a contact card.
        if (viewType == 1) {
            View emptyView = LayoutInflater.from(context).
                    inflate(R.layout.empty_linear_layout, parent, false);
            return new EmptyViewHolder(emptyView);
        } else {
            final View v = LayoutInflater.from(context).
                    inflate(R.layout.contact_card_item, parent, false);

            return new ContactViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1); positions 1..n map to contacts index position - 1, so
        // row 3 shows contacts.get(2).
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.itemView.setVisibility(View.VISIBLE);
            // A recycled header still holds the tabs from its last bind, so they are cleared
            // before bindTabs adds a fresh set; otherwise each rebind would append more tabs.
            emptyHolder.container.removeAllViews();
            bindTabs(emptyHolder, position);
        } else {
            final ContactViewHolder contactHolder = (ContactViewHolder) holder;

            // Subtract 1 to skip the header row; with two contacts, rows 1 and 2 read indices 0
            // and 1.
            contactHolder.nameView.setText(contacts.get(position - 1).getContactName());
            contactHolder.numberView.setText(contacts.get(position - 1).getContactNumber());

            // Each button passes itself as calledFromView, so one listener method can tell call,
            // message, whatsapp and remove apart; the index passed is position - 1 as captured
            // when this row was bound.
            contactHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onContactAction(contactHolder.callButton, position - 1,
                                contacts.get(position - 1));
                    }
                }
            });

            contactHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onContactAction(contactHolder.messageButton, position - 1,
                                contacts.get(position - 1));
                    }
                }
            });

            contactHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onContactAction(contactHolder.whatsappButton, position - 1,
                                contacts.get(position - 1));
                    }
                }
            });

            contactHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onContactAction(contactHolder.removeButton, position - 1,
                                contacts.get(position - 1));
                    }
                }
            });
        }
    }

    /**
     * Holds the header row; container is the LinearLayout that bindTabs fills with tab views.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        View addNewContactView, chooseFromAppView, chooseFromPhonebookView;

        public EmptyViewHolder(View v) {
            super(v);

            this.container = (LinearLayout) v.findViewById(R.id.ll_empty_linear_layout);
            this.addNewContactView = v.findViewById(R.id.add_new_contact_layout);
            this.chooseFromAppView = v.findViewById(R.id.choose_contact_from_app_layout);
            this.chooseFromPhonebookView = v.findViewById(R.id.choose_contact_from_phonebook_layout);
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the header row shows even with a null or empty list; three
        // contacts give 4 rows.
        return contacts != null ? 1 + contacts.size() : 1;
    }

    /**
     * Builds one tab per title in client_contact_header_tabs, taking icons[i] from
     * IconResources.getIconIds() at the same index, so the icon array needs at least as many
     * entries as there are titles.
     */
    private void bindTabs(EmptyViewHolder holder, final int position) {

        String[] titles = context.getResources().getStringArray(R.array.client_contact_header_tabs);
        int[] icons = IconResources.getIconIds();
        holder.container.removeAllViews();

        for (int i = 0; i < titles.length; i++) {
            // Inflated with no parent, so the view gets its layout params from addView below.
            final View view = LayoutInflater.from(context).inflate(R.layout.client_contact_header_item, null, false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(titles[i]);
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(icons[i]);

            holder.container.addView(view);

            // Header tabs report the header position (0) and a null contact; the listener tells
            // tabs apart by the clicked View.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onContactAction(view, position, null);
                }
            });
        }
    }

    /**
     * Single callback for every action: contact is null and position is 0 for header tabs, while
     * for cards position is the list index.
     */
    public interface ContactActionListener {
        void onContactAction(View calledFromView, int position, Contact contact);
    }

    /**
     * Caches the card's views once per holder so onBindViewHolder does not repeat findViewById
     * lookups.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView primaryView;
        ImageView callButton;
        ImageView messageButton;
        ImageView whatsappButton;
        ImageView removeButton;

        public ContactViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.tv_contact_name);
            this.numberView = (TextView) itemView.findViewById(R.id.tv_contact_no);
            this.primaryView = (TextView) itemView.findViewById(R.id.tv_primary);
            this.callButton = (ImageView) itemView.findViewById(R.id.fab_call);
            this.messageButton = (ImageView) itemView.findViewById(R.id.fab_message);
            this.whatsappButton = (ImageView) itemView.findViewById(R.id.fab_whatsapp);
            this.removeButton = (ImageView) itemView.findViewById(R.id.iv_remove);
        }
    }

    /**
     * Replaces only the reference; the adapter is not notified here, so the caller has to refresh
     * the list for the new contacts to show.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
