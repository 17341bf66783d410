/*
 * Lets the user build a list of contacts for one case and then link them to it. The list lives in
 * the contacts field and is shown by ContactAdapter2 in a vertical RecyclerView. It grows from
 * three sources chosen through the first header row: a manual-entry AddContactDialog, the system
 * phone picker whose name and number prefill that dialog, and ManageContactsActivity, which
 * returns a ready Contact. Manually entered contacts are first written through
 * ManageCaseContactsTask and merged back from its callback. The save button turns every listed
 * contact into a CaseContactLink for ManageClientContactsTask and finishes the host activity, and
 * the list survives recreation through the saved instance state.
 */
package app.sylarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.contact.ManageContactsActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ContactAdapter2;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.ManageCaseContactsTask;
import app.casedata.ManageClientContactsTask;
import app.casedetails.FontHelper;
import app.court.model.CaseContactLink;
import app.court.model.Contact;
import app.dialog.AddContactDialog;

public class AddContactFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the case id that onCreate reads back.
     */
    private static final String ARG_CASE_ID = "case_id";

    /**
     * Case the contacts are linked to; stays 0 when no arguments were set, and is passed unchanged
     * to both background tasks.
     */
    private long caseId;
    private View rootView;
    /**
     * The one list backing the adapter, saved in onSaveInstanceState and changed by removals,
     * dialog saves and picker results; each change is followed by an adapter notify.
     */
    private ArrayList<Contact> contacts;
    private RecyclerView recyclerView;
    private ContactAdapter2 adapter;
    private Button skipButton,saveButton;
    /**
     * Host activity captured in onCreate and used for resources, toasts and the adapter for the
     * rest of the fragment's life.
     */
    private Context context;

    /**
     * Only caseId is stored; param2 is not put in the arguments.
     */
    public static AddContactFragment newInstance(long caseId, String param2) {
        AddContactFragment fragment = new AddContactFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CASE_ID, caseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            caseId = getArguments().getLong(ARG_CASE_ID);
        }
        // Started empty on each creation; onActivityCreated refills it from saved state when the
        // fragment is being recreated.
        contacts = new ArrayList<>();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_contact, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Needs rootView from onCreateView, so it runs from onViewCreated. It routes both buttons to
     * onClick and builds the adapter over the contacts field, so later changes to the list only
     * need a notify.
     */
    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        skipButton= rootView.findViewById(R.id.btn_skip_and_finish);
        saveButton= rootView.findViewById(R.id.btn_save_client_contact_and_finish);
        FontHelper.setButtonFont(getContext(), skipButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), saveButton, "ObjektivMk1_Trial_Rg.ttf");
        skipButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        String[] tabNameList = context.getResources().getStringArray(R.array.client_contact_header_tabs);
        String addContactHeaderString = context.getResources().getString(R.string.add_contact);
        String chooseFromContactHeaderString = context.getResources().getString(R.string.choose_from_contacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter2(context, contacts, new ContactAdapter2.ContactActionListener() {
            @Override
            public void onContactAction(View view, int position, Contact contact) {
                // Remove icons remove a contact; a header tab (no contact) goes to the option
                // handling, which only acts on row 0.
                int vId = view.getId();
                if (vId == R.id.iv_remove) {
                    // The adapter passes the contact index, not the adapter row.
                    contacts.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (contact == null) {
                    onOptionSelected(view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires Contact to be Parcelable; the key must match the one read back in
        // onActivityCreated.
        outState.putParcelableArrayList("contact_list_for_case", contacts);
    }

    /**
     * Request codes that let onActivityResult tell the system phone picker's result from the
     * in-app contact list's result.
     */
    private static final int PICK_CONTACT = 3001;
    private static final int PICK_EXISTING_CONATCT_REQUEST_CODE = 3005;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter already exists here. The list is refilled in
        // place rather than replaced, so the field and the object given to ContactAdapter2 stay
        // the same.
        if (savedInstanceState != null) {
            if(contacts == null)
                contacts = new ArrayList<>();
            else
                contacts.clear();

            // A missing key leaves the list empty rather than failing.
            if(savedInstanceState.getParcelableArrayList("contact_list_for_case") != null)
                contacts.addAll(savedInstanceState.<Contact>getParcelableArrayList("contact_list_for_case"));

            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only on row 0 and picks the action by comparing the row's title text, ignoring case,
     * with three option strings; a title equal to the add_contact text opens an empty dialog. A
     * title matching none of them leaves intent null, so nothing starts.
     */
    private void onOptionSelected(View view, int position) {
        if (position == 0) {
            String item = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
            if (context.getResources().getString(R.string.add_contact).equalsIgnoreCase(item)) {
                showAddContactDialog(view, position, null);
            } else {
                Intent intent = null;
                int intentCode = -1;
                if (context.getResources().getString(R.string.choose_from_contacts).equalsIgnoreCase(item)) {
                    intentCode = PICK_CONTACT;
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // If no installed app handles the phone pick, it returns without starting
                    // anything, so startActivityForResult is never given an unresolvable intent.
                    if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                        return;
                    }
                }else if (context.getResources().getString(R.string.choose_from_app_contacts).equalsIgnoreCase(item)){
                    intentCode = PICK_EXISTING_CONATCT_REQUEST_CODE;
                    intent = new Intent(getContext(), ManageContactsActivity.class);
                    // The picked Contact comes back in the contact_dto extra, which
                    // onActivityResult reads.
                    intent.putExtra("action_mode", 1);
                }
                if (intent != null) {
                    startActivityForResult(intent, intentCode);
                }
            }
        }
    }

    /**
     * contactBundle may be null for a blank form, or may hold contact_name and contact_number to
     * prefill it; view and position are not read. Cancel only dismisses, while save dismisses and
     * hands the dialog's data to addContactFromBundle. The fixed tag lets onPause find the dialog
     * again.
     */
    private void showAddContactDialog(View view, int position, Bundle contactBundle) {
        AddContactDialog dialog = new AddContactDialog();
        dialog.setArguments(contactBundle);
        dialog.setDialogActionListener(new AddContactDialog.DialogActionListener() {
            @Override
            public void onDialogAction(DialogFragment dialog, View view, boolean isUpdate, Bundle data) {
                int vId = view.getId();
                if (vId == R.id.btn_cancel_update) {
                    dialog.dismissAllowingStateLoss();
                } else if (vId == R.id.btn_save_update) {
                    dialog.dismissAllowingStateLoss();
                    addContactFromBundle(isUpdate, data);
                }
            }
        });
        String tag = "ADD_CONTACT_DIALOG";
        // Shown through the activity's fragment manager, which is also where dismissDialogByTag
        // looks it up.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), tag);
    }

    /**
     * Looks up the dialog by tag in the activity's fragment manager and dismisses it if found; a
     * null activity or no matching fragment makes this a no-op.
     */
    private void dismissDialogByTag(String tag) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getSupportFragmentManager() != null) {
            FragmentTransaction addContactDialogTransaction = activity.getSupportFragmentManager().beginTransaction();
            DialogFragment addContactDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (addContactDialog != null) {
                Log.e("AddContactFragment", "dismissing " + tag + " dialog due onPause being called for AddContactFragment");
                addContactDialog.dismiss();
            }
        }
    }

    /**
     * Two shapes of data arrive here. A full Contact under contact_dto is added to the list at
     * once, while a bare name and number are first inserted through ManageCaseContactsTask and
     * only appear when its callback returns. A null bundle is ignored.
     */
    private void addContactFromBundle(boolean isUpdate, Bundle contactBundle) {
        if (contactBundle != null) {
            if(contactBundle.getParcelable("contact_dto") != null){
                Contact contact = (Contact) contactBundle.getParcelable("contact_dto");
                contacts.add(contact);
                adapter.notifyDataSetChanged();
            }else {
                // The Unknown text fills in when a key is absent. An empty name or number, such as
                // a cleared field, is rejected with a toast and nothing is stored.
                String name = contactBundle.getString("contact_name", context.getString(R.string.Unknown));
                String number = contactBundle.getString("contact_number", context.getString(R.string.Unknown));
                if (name == null || number == null || name.equals("") || number.equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.either_contact_name_or_number_is_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    Contact dto = new Contact();
                    dto.setContactName(name);
                    dto.setContactNumber(number);
                    List<Contact> contactList = new ArrayList<>();
                    contactList.add(dto);
                    // Operation 8 with this case id and a one-element list. The callback appends
                    // each returned Contact, skipping any the list already contains by
                    // Contact.equals.
                    ManageCaseContactsTask manageCaseContactsTask = new ManageCaseContactsTask(8, caseId, contactList, new ManageCaseContactsTask.CaseContactsListener() {
                        @Override
                        public void onContactsLoaded(int rowsAffected, List<Contact> relationList) {
                            if(relationList != null && relationList.size() > 0) {
                                Log.d("AddContactFragment", context.getString(R.string.contact_added));
                                for(Contact contact: relationList){
                                    if(!contacts.contains(contact)){
                                        contacts.add(contact);
                                    }
                                }
                            } else{
                                // An empty or null result still refreshes the adapter below; only
                                // the log differs.
                                Log.e("AddContactFragment" , context.getString(R.string.could_not_add_contact));
                            }
                            adapter.setContacts(contacts);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    manageCaseContactsTask.execute(null,null,null);
                }
            }
        }
    }

    /**
     * Dismisses the add dialog whenever the fragment pauses, so the dialog never stays open across
     * a pause; any unsaved entry in it is lost.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissDialogByTag("ADD_CONTACT_DIALOG");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT) {
            Log.d("AddContactFragment", "Contacts Pick Activity Returned.");
            if (resultCode == Activity.RESULT_OK) {
                Log.d("AddContactFragment", "Successfully picked client contact for this case.");
                Cursor cursor = null;
                try {
                    // A null data intent throws here, and the catch turns that into a
                    // could-not-add toast.
                    Uri result = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                    cursor = getActivity().getContentResolver().query(result, projection, null, null, null);
                    // Only the first row is read. The name and number prefill a new
                    // AddContactDialog, so the user confirms them before anything is stored.
                    if (cursor != null && cursor.moveToFirst()) {
                        int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String number = cursor.getString(numberIdx);
                        String name = cursor.getString(nameIdx);
                        Log.d("AddContactFragment", "name:" + name + "-number=" + number);
                        Bundle args = new Bundle();
                        args.putString("contact_name", name);
                        args.putString("contact_number", number);
                        showAddContactDialog(null, -1, args);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.could_not_add_contact), Toast.LENGTH_SHORT).show();
                }finally {
                    // Closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else if(requestCode == PICK_EXISTING_CONATCT_REQUEST_CODE){
            Log.e("AddContactFragment" , "Contacts Pick Activity Returned contacts");
            if (resultCode == Activity.RESULT_OK) {
                Log.e("AddContactFragment" , "Successfully picked client contact for this case.");
               Contact selectedContact = data.getParcelableExtra("contact_dto");
               // A null extra is ignored, and a contact the list already contains is only logged,
               // not added again.
               if(selectedContact != null){
                   if(!contacts.contains(selectedContact)) {
                       contacts.add(selectedContact);
                       adapter.notifyDataSetChanged();
                   }else{
                       Log.d("AddContactFragment","The selected client contact exist for this case.");

                   }
               }
            }
        }
    }

    /**
     * Builds one CaseContactLink per listed contact from each Contact's id and this case id, and
     * submits them all in one ManageClientContactsTask with operation 7. With an empty list the
     * task still runs with no links. The callback only logs, so nothing in the UI waits for the
     * result.
     */
    private void saveContactsToCase(){
        List<CaseContactLink> relations = new ArrayList<>();
        for(Contact cont: contacts){
            CaseContactLink caseContactLink = new CaseContactLink();
            caseContactLink.setContactId(cont.getContactId());
            caseContactLink.setCaseId(caseId);
            relations.add(caseContactLink);
        }
        ManageClientContactsTask manageClientContactsTask = new ManageClientContactsTask(7, caseId, -1L, relations, new ManageClientContactsTask.ContactsLoadedListener() {
            @Override
            public void onContactsLoaded(int rowsAffected, List<CaseContactLink> relationList) {
                if(rowsAffected > 0){
                    Log.d("AddContactFragment","All contacts associated with this case");
                }else{
                    Log.e("AddContactFragment","ERROR:There was an issue associating contacts with this case");
                }
            }
        });
        manageClientContactsTask.execute(null,null,null);
    }

    /**
     * Both buttons end by finishing the host activity unless it is null or already finishing. Save
     * first starts the background link task and logs an analytics event, then finishes without
     * waiting for the task. Any other view id returns without finishing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip_and_finish:
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                break;
            case R.id.btn_save_client_contact_and_finish:
                saveContactsToCase();
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_CONTACT_N_FINISH_PRESSED);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                break;
            default:
                return;
        }
        getActivity().finish();
    }
}
