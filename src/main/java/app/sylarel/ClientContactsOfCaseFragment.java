/*
 * Shows the contacts linked to one case in a RecyclerView and lets a subscribed user add, remove,
 * call, text or share with them. The single `contacts` list is shared by every path.
 * `loadContacts` fetches the case's links and then the linked contacts, and refills that list in
 * place. The add paths (dialog, device picker, in-app picker) save a contact or a link through the
 * task classes and then add to the list or reload it. `onCreate` must read the arguments and
 * create the list before `onViewCreated` builds the adapter around it. EventBus is registered in
 * `onAttach` and unregistered in `onDetach`; FAB events open the add dialog and contact events
 * trigger a reload.
 */
package app.sylarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.contact.ManageContactsActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.ContactAdapter2;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.ManageCaseContactsTask;
import app.casedata.ManageClientContactsTask;
import app.casedb.ContextHolder;
import app.casedetails.ContactPermissions;
import app.casedetails.PermissionHelper;
import app.casedetails.PremiumDialogLauncher;
import app.court.model.CaseContactLink;
import app.court.model.CaseHearing;
import app.court.model.Contact;
import app.dialog.AddContactDialog;
import app.enums.PremiumFeature;
import app.events.ContactCrudEvent;
import app.events.FabPressedEvent;
import prefs.PreferenceStore;
import app.subscription.SubscriptionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Create instances through newInstance. `onCreate` reads the case id and case entity only from the
 * arguments; without them `caseId` stays 0 and `caseEntity` stays null.
 */
public class ClientContactsOfCaseFragment extends Fragment {

    private static final String TAG = "ClientContactsOfCaseFra";
    /**
     * Request codes that `onActivityResult` switches on: one for the system phone picker, one for
     * the in-app contact list. Permission requests use 3010.
     */
    private static final int PICK_CONTACT = 3001;
    private static final int PICK_EXISTING_CONTACT_REQUEST_CODE = 3005;

    private RecyclerView recyclerView;
    private ContactAdapter2 adapter;
    /**
     * Backing list handed to the adapter, which shows one header row before it, so list index i is
     * adapter row i + 1. Created in onCreate and filled or emptied in place by the task callbacks.
     */
    private List<Contact> contacts;
    /**
     * Activity captured in onCreate and used afterwards for resources, toasts and the package
     * manager.
     */
    private Context context;
    private View rootView;
    private LinearLayout headerContainer;
    private long caseId;
    /**
     * Supplies the party name used in SMS and share texts, so `sendSms` and
     * `shareContactOnWhatsapp` need it set from the arguments.
     */
    private CaseHearing caseEntity;

    public ClientContactsOfCaseFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "case_id" and "case_entity" must match the ones `onCreate` reads back.
     */
    public static ClientContactsOfCaseFragment newInstance(long caseId, CaseHearing caseEntity) {
        ClientContactsOfCaseFragment fragment = new ClientContactsOfCaseFragment();
        Bundle args = new Bundle();
        args.putLong("case_id", caseId);
        args.putParcelable("case_entity", caseEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs `rootView` from `onCreateView` and `contacts` from `onCreate`. It wires the adapter's
     * single click listener, which dispatches on the clicked view's id, and then starts the first
     * load.
     */
    private void setupViews() {
        headerContainer = rootView.findViewById(R.id.ll_contact_headers_container);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        adapter = new ContactAdapter2(getActivity(), contacts, new ContactAdapter2.ContactActionListener() {
            @Override
            public void onContactAction(View view, final int pos, final Contact contact) {

                Log.d("Contact", "Clicked");

                // The subscription check runs before the switch, so non-subscribers get the plan
                // dialog for every action, header options included.
                if (!SubscriptionManager.getInstance().isSubscribed()) {
                    showPlanDialog();
                    return;
                }

                switch (view.getId()) {
                    case R.id.iv_remove:
                        AnalyticsLogger.logEvent(getActivity(),
                                AnalyticsEvent.REMOVE_CONTACT_BTN_PRESSED);
                        removeContactFromCase(pos, contact);
                        break;
                    case R.id.fab_call:
                        AnalyticsLogger.logEvent(getActivity(),
                                AnalyticsEvent.CALL_FAB_PRESSED);
                         dialContactNumber(contact);
                        break;
                    case R.id.fab_message:
                        AnalyticsLogger.logEvent(getActivity(),
                                AnalyticsEvent.MESSAGE_FAB_PRESSED);
                         messageContact(contact);
                        break;
                    case R.id.fab_whatsapp:
                        AnalyticsLogger.logEvent(getActivity(),
                                AnalyticsEvent.WHATSAPP_FAB_PRESSED);
                        // If opening the chat throws, the contact is offered a plain-text share
                        // instead.
                        try{
                            openWhatsappChat(contact);
                        }catch(Exception e){
                            e.printStackTrace();
                            shareContactOnWhatsapp(contact);
                        }
                        break;
                    // Any other view id is treated as a click on the add options;
                    // `onAddContactOptionSelected` ignores every position but 0.
                    default:
                        onAddContactOptionSelected(view, pos);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadContacts();
    }

    /**
     * A null `contactData` opens an empty dialog; the device picker passes a bundle with
     * "contact_name" and "contact_number" to prefill it. Save dismisses the dialog and hands the
     * result to `addContactFromDialog`; Cancel only dismisses.
     */
    private void showAddContactDialog(View view, int pos, Bundle contactData) {
        AddContactDialog dialog = new AddContactDialog();
        dialog.setArguments(contactData);
        dialog.setDialogActionListener(new AddContactDialog.DialogActionListener() {
            @Override
            public void onDialogAction(DialogFragment dialogFragment, View view, boolean canceled, Bundle resultData) {
                switch (view.getId()) {
                    case R.id.btn_save_update:
                        dialogFragment.dismissAllowingStateLoss();
                        addContactFromDialog(canceled, resultData);
                        break;
                    case R.id.btn_cancel_update:
                        dialogFragment.dismissAllowingStateLoss();
                        break;
                }

                // Runs after the button switch, whichever button was pressed. A result carrying a
                // ready "contact_dto" is linked to this case and appended to the list.
                if(resultData != null && resultData.getParcelable("contact_dto") != null) {
                    Contact newContact = resultData.getParcelable("contact_dto");
                    associateContacts(Collections.singletonList(newContact));
                    contacts.add(newContact);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The "ADD_CONTACT_DIALOG" tag is how `onPause` finds this dialog to dismiss it.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                "ADD_CONTACT_DIALOG");
    }

    private void messageContact(Contact contact) {
        sendSms(contact);
    }

    /**
     * Asking for the phone content type makes the picker return a phone data row URI, which
     * `onActivityResult` queries under PICK_CONTACT.
     */
    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT);
    }

    /**
     * The option is identified by comparing the row's displayed title with string resources,
     * ignoring case. The titles must therefore match those resources, or the click does nothing.
     */
    private void onAddContactOptionSelected(View view, int pos) {
        // Position 0 is the header row holding the add-contact options
        if (pos == 0) {
            if (!SubscriptionManager.getInstance().isSubscribed()) {
                showPlanDialog();
                return;
            }

            TextView tvOption = view.findViewById(R.id.tv_title);
            String selectedOption = tvOption.getText().toString();
            if (context.getResources().getString(R.string.add_contact).equalsIgnoreCase(selectedOption)) {
                AnalyticsLogger.logEvent(getActivity(),
                        AnalyticsEvent.ADD_CONTACT_ITEM_PRESSED);
                showAddContactDialog(view, pos, null);

            } else if (context.getResources().getString(R.string.choose_from_contacts).equalsIgnoreCase(selectedOption)) {
                AnalyticsLogger.logEvent(getActivity(),
                        AnalyticsEvent.CHOOSE_CONTACT_ITEM_PRESSED);
                // Below Android R the picker opens without a permission check. From R on,
                // ContactPermissions must be held, otherwise they are requested with code 3010 and
                // the picker is not opened by this call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                        PermissionHelper.hasPermissions(requireActivity(),
                                ContactPermissions.getPermissions())) {
                    pickContact();
                } else {
                    PermissionHelper.requestPermissions(requireActivity(),
                            ContactPermissions.getPermissions(), 3010);
                }
            } else if (context.getResources().getString(R.string.choose_from_app_contacts).equalsIgnoreCase(selectedOption)) {
                AnalyticsLogger.logEvent(getActivity(),
                        AnalyticsEvent.CHOOSE_CONTACT_FROM_APP_ITEM_PRESSED);
                Intent intent = new Intent(getContext(), ManageContactsActivity.class);
                // ManageContactsActivity is started with action_mode 1. Its result comes back
                // under PICK_EXISTING_CONTACT_REQUEST_CODE with the chosen Contact in
                // "contact_dto".
                intent.putExtra("action_mode", 1);
                startActivityForResult(intent, PICK_EXISTING_CONTACT_REQUEST_CODE);
            }
        }
    }

    /**
     * Passes 4, the case id and the contact id to ManageClientContactsTask. Only a positive result
     * code changes the UI: the row is dropped from the list, and the adapter is notified one row
     * later because of the header. For example, removing list index 2 notifies row 3, then rows 0
     * through size are refreshed so later rows rebind with their new positions.
     */
    private void removeContactFromCase(final int pos, Contact contact) {
        ManageClientContactsTask task = new ManageClientContactsTask(
                4, caseId,
                contact.getContactId(), null, new ManageClientContactsTask.ContactsLoadedListener() {

            @Override
            public void onContactsLoaded(int code, List<CaseContactLink> persistedLinks) {
                if(code > 0) {
                    List<CaseContactLink> filteredLinks = new ArrayList<>();

                    Toast.makeText(context, "Contact has been removed for this case.", Toast.LENGTH_SHORT).show();
                    contacts.remove(pos);
                    adapter.notifyItemRemoved(pos + 1);//one is for header view
                    adapter.notifyItemRangeChanged(0, contacts.size() + 1);
                }
            }
        });
        task.execute(null, null);
    }

    /**
     * Builds an api.whatsapp.com send link with the stored number as is and the URL-encoded UTF-8
     * message. The intent is pinned to the com.whatsapp package, so starting it throws when no
     * such app can handle it; that is caught and routed to the share fallback. Nothing happens
     * when the fragment is detached.
     */
    public void openWhatsappChat(Contact contact) {
        if (getActivity() != null) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            String unformattedPhoneNumber = contact.getContactNumber();

            String formattedPhoneNumber = unformattedPhoneNumber;

            String message = getActivity().getString(R.string.from_lawyer_diary);

            try {
                String url = "https://api.whatsapp.com/send?phone=" + formattedPhoneNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                shareContactOnWhatsapp(contact);
            }
        }
    }

    /**
     * A null contact only shows a toast. Otherwise the share text is built from the case's party
     * name and the "Full Name" preference; the contact's number is not used.
     */
    private void shareContactOnWhatsapp(Contact contact){
        if (contact == null) {
            Toast.makeText(context, getString(R.string.conatct_details_not_available),
                    Toast.LENGTH_SHORT).show();
        } else {
            String clientname = caseEntity.getPartyName();
            String user = PreferenceStore.getString(getActivity(), "Full Name");
            if(user!=null) {
                // The replacements run longest first, so "Adv. X" becomes "X". Running "Adv" first
                // would leave ". X". Each replace removes every occurrence anywhere in the string,
                // and a missing preference becomes "".
                user = user.replace("Advocate.", "").replace("Adv.", "").replace("Adv", "").trim();
            }else user = "";

            PackageManager packageManager = getActivity().getPackageManager();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = getString(R.string.sent_from_lawyers_mobile_diary, clientname, user);
                // This throws NameNotFoundException when the package is absent, so the missing-app
                // toast appears before any intent is started.
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser wraps an intent already pinned to one package. Any other failure
                // shows the same toast.
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "openWhatsappContact: " + e.getMessage());
                Toast.makeText(getContext(), getString(R.string.whatspp_not_installed),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "openWhatsappContact: " + e.getMessage());
                Toast.makeText(getContext(), getString(R.string.whatspp_not_installed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the add-contact dialog whenever the fragment pauses, so it is not left showing
        // over another screen.
        dismissDialog("ADD_CONTACT_DIALOG");
    }

    /**
     * Returns early without an activity. Otherwise it looks the dialog up by tag and dismisses it
     * only if it is showing.
     */
    private void dismissDialog(String tag){
        if(getActivity() == null || getActivity().getSupportFragmentManager() == null){
            return;
        }

        FragmentTransaction fragmentTransaction = getActivity().
                getSupportFragmentManager().beginTransaction();

        DialogFragment dialog = (DialogFragment) getActivity().
                getSupportFragmentManager().findFragmentByTag(tag);
        if(dialog != null){
            Log.e(TAG, "dismissing " + tag + " dialog due onPause being called for "
                    + TAG);
            dialog.dismiss();
        }
    }

    /**
     * Sends ACTION_SEND text/plain with the number in the "address" extra. The intent is pinned to
     * the default SMS app when Telephony reports one; otherwise the system resolves any
     * ACTION_SEND handler. Any failure while building or starting it becomes a toast.
     */
    private void sendSms(Contact contact) {
        if (contact == null) {
            Toast.makeText(context, getString(R.string.conatct_details_not_available),
                    Toast.LENGTH_SHORT).show();
        } else {

            String clientname = caseEntity.getPartyName();
            String user = PreferenceStore.getString(getActivity(), "Full Name");

            if(user!=null) {
                user = user.replace("Advocate.", "").replace("Adv.", "").replace("Adv", "").trim();
            }else user = "";

            try {
                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getContext());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sent_from_lawyers_mobile_diary, clientname, user));
                intent.putExtra("address", contact.getContactNumber());
                if (defaultSmsPackage != null) {
                    intent.setPackage(defaultSmsPackage);
                }
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.couldnt_open_message_app),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when detached. Otherwise it opens the premium dialog for CONTACT_ASSOCIATION
     * and logs that it was shown from this screen.
     */
    private void showPlanDialog() {
        if (getActivity() != null) {
            PremiumDialogLauncher.launch(getActivity(), PremiumFeature.CONTACT_ASSOCIATION);
            AnalyticsLogger.logEventWithItemName(getActivity(),
                    AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN, "From Client Contacts Screen");
        }
    }

    /**
     * Builds one case link per given contact, all tagged with this case id, and saves them in one
     * task.
     */
    private void associateContacts(List<Contact> contacts) {
        // The parameter shadows the field, so the loop reads the caller's list, not the fragment's
        // list.
        List<CaseContactLink> links = new ArrayList<>();
        for (Contact contact : contacts) {
            CaseContactLink link = new CaseContactLink();
            link.setContactId(contact.getContactId());
            link.setCaseId(caseId);
            links.add(link);
        }

        // Saves the links with code 7 and contact id -1L. The callback logs analytics whatever the
        // code and only re-notifies the adapter. Callers add the contacts to the list themselves,
        // so this notification is what displays them.
        ManageClientContactsTask task = new ManageClientContactsTask(7,
                caseId, -1L, links, new ManageClientContactsTask.ContactsLoadedListener() {

            @Override
            public void onContactsLoaded(int code, List<CaseContactLink> persistedLinks) {
                AnalyticsLogger.logEvent(getActivity(),
                        AnalyticsEvent.ADDED_CONTACT_TO_A_CASE);
                if(code > 0){
                    Log.d(TAG, "All contacts associated with this case");
                }else{
                    Log.e(TAG, "ERROR:There was an issue associating contacts with this case");
                }
                adapter.notifyDataSetChanged();
            }
        });

        task.execute(null, null, null);
    }

    /**
     * A null bundle is ignored. A bundle with a ready "contact_dto" is appended directly and not
     * saved here. Otherwise a new contact is built from name and number.
     */
    private void addContactFromDialog(boolean canceled, Bundle resultData) {

        //Validate resultData
        if(resultData == null){
            return;
        }

        if(resultData.getParcelable("contact_dto") != null) {
            Contact contact = resultData.getParcelable("contact_dto");
            contacts.add(contact);
            adapter.notifyDataSetChanged();
            return;
        }

        // The Unknown resource is used only when the key is absent or maps to null, so the null
        // checks below rarely fire. Empty strings from the picker still reach the empty checks and
        // end in the invalid toast.
        String name = resultData.getString("contact_name", context.getString(R.string.Unknown));
        String number = resultData.getString("contact_number", context.getString(R.string.Unknown));

        Contact contact = new Contact();
        contact.setContactName(name);
        contact.setContactNumber(number);

        if (name == null || number == null || "".equals(name) || "".equals(number)) {
            Toast.makeText(context, getResources().
                    getString(R.string.either_contact_name_or_number_is_invalid),
                    Toast.LENGTH_SHORT).show();
        } else {
            List<Contact> newContacts = new ArrayList<>();
            newContacts.add(contact);

            // Saves the new contact with code 8. The callback adds what comes back to the list
            // when the code is positive or the returned list is non-empty. It does not notify the
            // adapter itself; `associateContacts` then links the contacts and its callback
            // refreshes the adapter.
            ManageCaseContactsTask task = new ManageCaseContactsTask(
                    8, caseId, newContacts,
                    new ManageCaseContactsTask.CaseContactsListener() {

                @Override
                public void onContactsLoaded(int code, List<Contact> contacts) {
                    if(code > 0){
                        Log.d(TAG, context.getString(R.string.contact_added));

                        ClientContactsOfCaseFragment.this.contacts.addAll(contacts);
                        associateContacts(contacts);
                    }else if(contacts != null && contacts.size() > 0){
                        ClientContactsOfCaseFragment.this.contacts.addAll(contacts);
                        associateContacts(contacts);
                    }
                    Log.e(TAG, context.getString(R.string.could_not_add_contact));
                }
            });
            task.execute(null, null, null);
        }
    }

    /**
     * Opened from the FAB with no row view and position -1. Non-subscribers get the plan dialog
     * instead.
     */
    private void onAddContactFabPressed(){
        if (SubscriptionManager.getInstance().isSubscribed()) {
            showAddContactDialog(null, -1, null);
        } else {
            showPlanDialog();
        }
    }

    /**
     * The number is inserted into a telephone URI string resource. ACTION_DIAL only opens the
     * dialer with the number filled in, so no call permission is needed. The `resolveActivity`
     * check avoids starting an intent no app can handle and logs instead.
     */
    private void dialContactNumber(Contact contact) {
        String uri = context.getResources().
                getString(R.string.telephone_uri_mobile_no, contact.getContactNumber());
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(uri));
        if (callIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(callIntent);
        } else {
            Log.e(TAG, "Can't resolve app for ACTION_DIAL Intent.");
        }
    }

    /**
     * Runs the same code 2 task as `loadContacts`, but the callback ignores the returned links. It
     * only rebinds the adapter to the current list.
     */
    private void refreshContacts(){
        ContextHolder contextHolder = new ContextHolder(getActivity());
        ManageClientContactsTask task = new ManageClientContactsTask(
                2,
                caseId, -1L, null, new ManageClientContactsTask.ContactsLoadedListener() {

            @Override
            public void onContactsLoaded(int code, List<CaseContactLink> persistedLinks) {
                adapter.setContacts(contacts);
                adapter.notifyDataSetChanged();
            }
        });
        task.execute(null, null, null);
    }

    /**
     * Loads in two steps. First the code 2 task returns this case's links; their contact ids then
     * go to a code 6 task that fetches the contacts. If no links come back (null), nothing changes
     * and the list keeps its old rows.
     */
    private void loadContacts() {
        ManageClientContactsTask task = new ManageClientContactsTask(
                2,
                caseId, -1L, null, new ManageClientContactsTask.ContactsLoadedListener() {
            @Override
            public void onContactsLoaded(int code, List<CaseContactLink> persistedLinks) {
                if (persistedLinks != null) {
                    List<Long> contactsIds = new ArrayList<>();
                    for (CaseContactLink link : persistedLinks) {
                        contactsIds.add(link.getContactId());
                    }

                    ManageCaseContactsTask fetchContactsTask =
                            new ManageCaseContactsTask(6, contactsIds,
                                    caseId, new ManageCaseContactsTask.CaseContactsListener() {
                        @Override
                        public void onContactsLoaded(int code, List<Contact> contacts) {
                            // Clearing and refilling the same list instance, rather than replacing
                            // the field, keeps the adapter and every other path pointing at one
                            // list.
                            ClientContactsOfCaseFragment.this.contacts.clear();
                            ClientContactsOfCaseFragment.this.contacts.addAll(contacts);
                            adapter.setContacts(ClientContactsOfCaseFragment.this.contacts  );
                            adapter.notifyDataSetChanged();
                        }
                    });
                    fetchContactsTask.execute(null, null);
                }
            }
        });
        task.execute(null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closed in the finally block below once the PICK_CONTACT query has run.
        Cursor cursor = null;
        switch (requestCode) {
            case PICK_CONTACT:
                Log.d(TAG, "Contacts Pick Activity Returned.");
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Successfully picked client contact for this case.");

                    try {

                        Uri result = data.getData();

                        // For phone rows the DATA column holds the number, so this projection
                        // yields the name and number of the picked entry.
                        String[] projection = new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.DATA,
                        };

                        cursor = getActivity().getContentResolver().query(
                                result,
                                projection, null, null, null);

                        String  contactName,  contactPhoneNumber;
                        // Only the first row is read. An empty or null cursor ends the case
                        // silently, with no dialog and no toast.
                        if(cursor != null && cursor.moveToFirst()) {
                            int phoneIdx = cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DATA);
                            int nameIdx = cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                            contactPhoneNumber = cursor.getString(phoneIdx);
                            contactName = cursor.getString(nameIdx);
                            Log.d(TAG, "name:" + contactName + "-number=" + contactPhoneNumber );
                            Bundle bundle = new Bundle();
                            bundle.putString("contact_name", contactName);
                            bundle.putString("contact_number", contactPhoneNumber);
                            // The picked contact is not saved directly. The user confirms or edits
                            // it in the prefilled dialog, and Save then goes through
                            // `addContactFromDialog`.
                            showAddContactDialog(null, -1, bundle);
                        }

                    } catch (Exception e) {
                        // Any failure here, such as a null `data` or a failed query, shows the
                        // could-not-add toast. The finally block still closes the cursor.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.could_not_add_contact), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            case PICK_EXISTING_CONTACT_REQUEST_CODE:
                Log.e(TAG, "Contacts Pick Activity Returned contacts");
                if(resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "Successfully picked client contact for this case.");
                    // The in-app list returns an existing Contact, so only a link is created. On
                    // success the whole list is reloaded rather than appended to; on failure only
                    // an error is logged.
                    Contact contact = data.getParcelableExtra("contact_dto");
                    if(contact != null){
                        CaseContactLink  link = new CaseContactLink();
                        link.setCaseId(caseId);
                        link.setContactId(contact.getContactId());

                        ManageClientContactsTask task = new ManageClientContactsTask(
                                7,
                                caseId, -1L, Collections.singletonList(link),
                                new ManageClientContactsTask.ContactsLoadedListener() {
                            @Override
                            public void onContactsLoaded(int code, List<CaseContactLink> persistedLinks) {
                                if(code > 0){
                                    Log.d(TAG, "All contacts associated with this case");
                                    loadContacts();
                                }else{
                                    Log.e(TAG, "ERROR:There was an issue associating contacts with this case");
                                }
                            }
                        });

                        task.execute(null, null, null);
                    }
                }
            // The PICK_EXISTING_CONTACT_REQUEST_CODE case has no break and falls through here;
            // default only breaks.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before anything else, and the list is created here because
        // `setupViews`, run from `onViewCreated`, passes it to the adapter.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            caseId = getArguments().getLong("case_id");
            caseEntity = getArguments().getParcelable("case_entity");
        }

        context = getActivity();

        contacts = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // Only inflates the layout; the views are looked up later in `setupViews`.
         rootView = inflater.inflate(
                R.layout.fragment_clinet_contacts_of_case, container, false);

         return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in `onAttach`, so events stop once the fragment leaves its
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFabPressedEvent(FabPressedEvent event){
        Log.d(TAG, "onFabPressedEvent event received.");
        if(event != null && event.getFabType() == 2){
            onAddContactFabPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactCRUDEvent(ContactCrudEvent event){
        // Only event type 4 triggers a reload; other types are ignored.
        if(event.getEventType() == 4){
            Log.d(TAG, "ContactCRUDEvent event recieved. Updating recyler view UI");
            loadContacts();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `setupViews` builds the adapter and starts `loadContacts`, so `refreshContacts` and the
        // notify after it run on an adapter that already exists.
        setupViews();
        refreshContacts();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers in `onAttach` so the two @Subscribe methods receive events for as long as the
        // fragment stays attached.
        EventBus.getDefault().register(this);
    }

}
