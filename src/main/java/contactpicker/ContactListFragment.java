/*
 * Queries the phone-number rows of the contacts provider, sorted by display name, and shows each
 * one's name and number in a list. A tap builds a URI for the tapped phone row and passes it, with
 * the contact's name, to the host activity captured in onAttach. The cursor is opened in
 * onCreateView and closed in onDestroyView.
 */
package contactpicker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;

import model.ContactModel;

/**
 * Lists the phone's contacts with a number. A tap reports the contact to the host, which must
 * implement ContactPickListener.
 */
public class ContactListFragment extends Fragment {

    private ContactPickListener listener;
    private Cursor contactsCursor;

    public static ContactListFragment newInstance(String param1, String param2) {
        return new ContactListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactPickListener) {
            listener = (ContactPickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ContactPickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. The click handler checks for null, so a late tap is dropped instead
        // of reaching a detached host.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor lives as long as the view, so it is closed here and not in onDestroy.
        if (contactsCursor != null) {
            contactsCursor.close();
            contactsCursor = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Each row is a phone number, not a contact, so a contact with two numbers is listed
        // twice. The _ID column is in the projection because SimpleCursorAdapter requires an _id
        // column.
        Cursor cursor = requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // Kept so that onDestroyView can close the cursor.
        contactsCursor = cursor;
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_2, cursor,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its cursor already moved to the tapped row.
                Cursor row = (Cursor) adapter.getItem(position);
                String name = row.getString(row.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (listener != null) {
                    // The list id is the phone row's _ID, so the URI points to that phone-number
                    // row in the Phone table.
                    listener.onContactPicked(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id), new ContactModel(name));
                }
            }
        });
        return listView;
    }
}
