/*
 * Runs one contact-table operation on a background thread and hands a row count and a contact list
 * to a single listener on the main thread. An integer type selects the operation. The constructors
 * and the delete factory fill only the fields their type reads. doInBackground writes resultCount
 * and loadedContacts, and onPostExecute passes both to the listener. Any exception in the
 * background step is printed and swallowed, so the listener still receives whatever was set before
 * the failure, which at worst is a count of 0 and an empty list.
 */
package app.casedata;

import android.os.AsyncTask;
import android.util.Log;

import app.casedb.dao.CaseStatusDao;
import app.court.model.Contact;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

public class ManageCaseContactsTask extends AsyncTask<Void, Void, Void> {

    /**
     * Page size for type 5: each page query asks for at most this many rows, starting at the
     * running offset.
     */
    private static int PAGE_SIZE = 100;
    private LmdDatabase database;
    private int taskType = 0;
    private long caseId;
    private List<Long> contactIds;
    private List<Contact> contacts;
    private List<Contact> loadedContacts;
    /**
     * Held as long but narrowed to int when reported. It stays 0 for types 2, 3, 5 and 6, which
     * never set it, and type 8 sets it to 0 on a duplicate.
     */
    private long resultCount = 0;
    private CaseContactsListener listener;
    private Contact selectedContact;

    public ManageCaseContactsTask(int taskType, long caseId, List<Contact> contacts, CaseContactsListener listener) {
        this.taskType = taskType;
        this.caseId = caseId;
        this.contacts = contacts;
        this.contactIds = new ArrayList<>();
        this.listener = listener;
        this.loadedContacts = new ArrayList<>();
        this.database = LmdApplication.getDatabase();
    }

    /**
     * Reached only through createForContactDelete. It leaves contacts and contactIds null and
     * caseId 0, so it suits type 9, which reads only selectedContact.
     */
    private ManageCaseContactsTask() {
        loadedContacts = new ArrayList<>();
        database = LmdApplication.getDatabase();
    }

    /**
     * The caller supplies the type, and doInBackground acts on selectedContact only when that type
     * is 9.
     */
    public static ManageCaseContactsTask createForContactDelete(int taskType, Contact contact, CaseContactsListener listener) {
        // Only 1 contact at a time is deleted
        ManageCaseContactsTask task = new ManageCaseContactsTask();
        task.taskType = taskType;
        task.selectedContact = contact;
        task.listener = listener;
        return task;
    }

    /**
     * contactIds is read by type 6.
     */
    public ManageCaseContactsTask(int taskType, List<Long> contactIds, long caseId, CaseContactsListener listener) {
        this.taskType = taskType;
        this.caseId = caseId;
        this.contacts = new ArrayList<>();
        this.contactIds = contactIds;
        this.listener = listener;
        this.loadedContacts = new ArrayList<>();
        this.database = LmdApplication.getDatabase();
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        CaseStatusDao dao = database.caseStatusDao();

        try {
            switch (taskType) {
                case 6:
                    // Replaces the preallocated list with the DAO's own list, so the listener gets
                    // exactly the rows found for contactIds.
                    loadedContacts = dao.getStatusesByIds(contactIds);
                    break;
                case 7: // Save contacts and load the first saved one
                    List<Long> insertedIds = dao.insertStatusList(contacts);
                    resultCount = insertedIds.size();
                    if (insertedIds.size() > 0) {
                        loadedContacts.clear();
                        // Only the first inserted id is used for the reload. For example,
                        // inserting three contacts that get ids 10, 11 and 12 reloads the rows
                        // whose parent is 10, while resultCount still reports 3.
                        loadedContacts.addAll(dao.getStatusesByParent(insertedIds.get(0)));
                    }
                    break;
                case 2: // All contacts of specified case
                    loadedContacts = dao.getStatusesByCaseId(caseId);
                    break;

                case 1: // Save a list of contacts
                    List<Long> saveRowIds = dao.insertStatusList(contacts);
                    resultCount = saveRowIds.size();
                    if (saveRowIds.size() > 0) {
                        // Type 1 echoes the caller's input list instead of rereading the database,
                        // and it does so only when at least one row id came back.
                        loadedContacts.addAll(contacts);
                    }
                    break;
                case 8: // Save a single contact
                    if (contacts != null && contacts.size() > 0) {
                        // Check if contact exists
                        Contact existingContact = dao.getStatusByName(contacts.get(0).getContactNumber());
                        if (existingContact != null) {
                            resultCount = 0;
                            loadedContacts.clear();
                            loadedContacts.add(existingContact);
                        } else {
                            List<Long> savedIds = dao.insertStatusList(contacts);
                            resultCount = savedIds.size();
                            if (savedIds.size() > 0) {
                                loadedContacts.clear();
                                loadedContacts.addAll(dao.getStatusesByParent(savedIds.get(0)));
                            }
                        }
                    }
                    break;

                case 9: // Delete contact entry
                    if (selectedContact != null) {
                        // Link rows for the contact are removed before the contact row itself, and
                        // resultCount reflects only the contact-row deletion.
                        database.contactForCaseDao().deleteByContactId(selectedContact.getContactId());
                        resultCount = dao.deleteStatus(selectedContact.getContactId());
                    }
                    break;
                case 3: // Delete all records for a case
                    dao.deleteStatusesByCaseId(caseId);
                    break;
                case 5: // All contacts, fetched page by page
                    List<Contact> contactPage = new ArrayList<>();
                    int page = 0;
                    int counter = 0;
                    while (true) {
                        // counter is the offset, equal to the rows fetched so far. Pages of 100,
                        // 100 and 37 rows are read at offsets 0, 100 and 200, and the empty page
                        // at offset 237 ends the loop.
                        contactPage = dao.getStatusesPage(PAGE_SIZE, counter);
                        if (contactPage.size() > 0) {
                            Log.d("MngContacts4CaseTsk", "Fetching contacts " + page);
                            loadedContacts.addAll(contactPage);
                        } else {
                            break;
                        }
                        counter += contactPage.size();
                        page++;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            // Runs whether or not the background step threw, and it reports the count and list as
            // they stood at that point.
            listener.onContactsLoaded((int) resultCount, loadedContacts);
        }
    }

    public interface CaseContactsListener {
        void onContactsLoaded(int resultCount, List<Contact> contacts);
    }
}
