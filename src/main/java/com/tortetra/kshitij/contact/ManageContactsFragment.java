/*
 * Shows the user's contacts in a list, loads them with a background task and keeps them sorted.
 * The fragment owns two lists, contacts and filteredContacts, which are created once in onCreate
 * and handed to ContactListAdapter. The adapter reads the first and rewrites the second when
 * filtering, while the fragment edits both directly and then notifies the adapter. Views and the
 * adapter exist only after onCreateView, so addContacts and the refresh methods need the view to
 * be built first. The host must implement ContactItemClickListener; it hears about each load or
 * addition and each row tap.
 */
package com.tortetra.kshitij.contact;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortetra.kshitij.R;

import app.court.model.Contact;

import app.casedetails.FileNameComparator;
import app.casedetails.FontHelper;

import app.casedata.ManageCaseContactsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageContactsFragment extends Fragment {
    /**
     * Set from the host in onAttach and cleared in onDetach. Every callback checks for null, so a
     * load that finishes after detach skips it.
     */
    private ContactItemClickListener contactClickListener;
    private RecyclerView contactsList;
    private List<Contact> contacts;
    private List<Contact> filteredContacts;
    /**
     * The last text passed to filterContacts; addContacts uses it to decide whether new contacts
     * also join the visible list.
     */
    private CharSequence searchText = "";
    /**
     * Passed to the adapter, where 0 shows the delete icon on each row. It stays 0 when no
     * arguments were set.
     */
    private int actionMode;
    private ContactListAdapter adapter;
    private FloatingActionButton fab;
    private View noContactsLayout;
    private ImageView emptyStateIcon;
    private TextView emptyStateMessage;
    private Button emptyStateButton;

    public ManageContactsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ManageContactsFragment.
     */
    public static ManageContactsFragment newInstance(int actionMode) {
        ManageContactsFragment fragment = new ManageContactsFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putInt("action_mode", actionMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends each non-null contact, and adds it to the visible list when its name contains the
     * current search text; this match is case-sensitive, unlike the adapter's filter. Both lists
     * are then re-sorted and the host is told. It needs the fragment attached, because of
     * getContext, and the view built.
     */
    public void addContacts(List<Contact> contacts){
        Log.d("ManageContactsFragment", getContext().getString(R.string.contact_added));
        for (Contact contact : contacts){
            if (contact != null){
                this.contacts.add(contact);
            }
            if (contact != null && contact.getContactName().contains(searchText)){
                filteredContacts.add(contact);
            }
        }
        sortAndRefresh();
        if (contactClickListener != null){
            contactClickListener.onContactsChanged();
        }
    }

    /**
     * Sorts both lists with the same comparator, so the visible list keeps the full list's order.
     * The empty-state layout shows only when there are no contacts at all, even if filtering hides
     * every row.
     */
    private void sortAndRefresh(){
        if (contacts.size() > 0){
            noContactsLayout.setVisibility(View.GONE);
            Collections.sort(contacts, new FileNameComparator());
            Collections.sort(filteredContacts, new FileNameComparator());
        }else{
            noContactsLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshContacts(){
        adapter.resetList();
    }

    /**
     * The text is stored before filtering so that later additions respect it. The adapter filters
     * asynchronously and publishes into filteredContacts; with no adapter yet, only the text is
     * stored.
     */
    public void filterContacts(CharSequence text){
        searchText= text;
        if (adapter != null && adapter.getFilter() != null){
            adapter.getFilter().filter(searchText);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement
        // ContactItemClickListener.
        if (context instanceof ContactItemClickListener)
        {
            this.contactClickListener = (ContactItemClickListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement ContactItemClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the lists created next survive
        // while the view and adapter are rebuilt.
        setRetainInstance(true);
        contacts = new ArrayList<>();
        filteredContacts = new ArrayList<>();
        if (getArguments() != null){
            this.actionMode = getArguments().getInt("action_mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_contact, container, false);
        fab = (FloatingActionButton)view.findViewById(R.id.fab);
        contactsList = (RecyclerView)view.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        contactsList.setLayoutManager(manager);
        // The adapter gets the fragment's own list objects, so later edits made here show up in
        // it.
        adapter = new ContactListAdapter(contacts, filteredContacts, actionMode, contactClickListener);
        contactsList.setAdapter(adapter);

        noContactsLayout = view.findViewById(R.id.no_contacts_layout);
        emptyStateIcon = (ImageView) view.findViewById(R.id.iv_icon);
        emptyStateMessage = (TextView) view.findViewById(R.id.tv_message);
        emptyStateButton = (Button) view.findViewById(R.id.btn_action);
        emptyStateIcon.setImageResource(R.drawable.ic_contact_calendar_64dp);
        emptyStateMessage.setText(getString(R.string.no_contacts_added_so_far));
        emptyStateButton.setText(getString(R.string.add_contact));
        emptyStateButton.setVisibility(View.GONE);

        FontHelper.setButtonFont(getContext(), emptyStateButton, "ObjektivMk1_Trial_Rg.ttf");

        contactsList.setVisibility(View.VISIBLE);
        // Each view creation starts a fresh load.
        reloadContacts();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.contactClickListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void reloadContacts() {
        fetchContactsAsync();
    }

    private void fetchContactsAsync() {
        ManageCaseContactsTask fetchContactsTask = new ManageCaseContactsTask(5, -1L,
                null, new ManageCaseContactsTask.CaseContactsListener() {
            @Override
            public void onContactsLoaded(int resultCount, List<Contact> fetchedContacts) {
                // A null result keeps the current lists but still refreshes and notifies.
                // Otherwise both lists are replaced by the full result, so any filter in effect is
                // dropped.
                if (fetchedContacts != null){
                    Log.e("ManageContactsFragment", "fetched " + fetchedContacts.size() + " contactsby the async task" );
                    contacts.clear();
                    filteredContacts.clear();
                    contacts.addAll(fetchedContacts);
                    filteredContacts.addAll(fetchedContacts);
                }

                sortAndRefresh();

                if (contactClickListener != null){
                    contactClickListener.onContactsChanged();
                }
            }
        });

        fetchContactsTask.execute(null, null, null);
    }

    /**
     * Implemented by the host activity. onContactsChanged follows each load and addition, and
     * onContactClicked comes from both a row tap and its delete icon.
     */
    public interface ContactItemClickListener {
        void onContactsChanged();
        void onContactClicked(View view, int position, Contact contact);
    }
}
