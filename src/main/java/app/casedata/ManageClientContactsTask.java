/*
 * Runs one case-contact link operation per task in the background and reports a count plus a list
 * of links to one listener on the main thread. The constructor takes the first element of links as
 * selectedLink, which type 8 uses for both its existence check and its single insert. Exceptions
 * are printed and swallowed, so the listener is still called with whatever values were set before
 * the failure.
 */
package app.casedata;

import android.os.AsyncTask;

import app.casedb.dao.ContactForCaseDao;
import app.court.model.CaseContactLink;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageClientContactsTask extends AsyncTask<Void, Void, Void> {
    private LmdDatabase database;
    private int taskType;
    private long caseId;
    private long contactId;
    private List<CaseContactLink> links;
    private List<CaseContactLink> loadedLinks;
    /**
     * Held as long but narrowed to int when reported. It stays 0 for types 2 and 6, which only
     * read.
     */
    private long resultCount = 0;
    private ContactsLoadedListener listener;
    private CaseContactLink selectedLink;

    public ManageClientContactsTask(int taskType, long caseId, long contactId, List<CaseContactLink> links, ContactsLoadedListener listener) {
        this.taskType = taskType;
        this.caseId = caseId;
        this.contactId = contactId;
        this.links = links;
        // selectedLink is null for a null or empty list, and type 8 then does nothing and reports
        // 0.
        this.selectedLink = (links != null && !links.isEmpty()) ? links.get(0) : null;
        this.listener = listener;
        this.loadedLinks = new ArrayList<>();
        this.database = LmdApplication.getDatabase();
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        ContactForCaseDao dao = database.contactForCaseDao();

        try {
            switch (taskType) {
                case 2:
                    loadedLinks = dao.findByCaseId(caseId);
                    break;
                case 6:
                    loadedLinks = dao.getAll();
                    break;
                case 4:
                    // Types 3 and 4 report removed-row counts, and loadedLinks stays empty for
                    // them.
                    resultCount = dao.deleteByCaseAndContact(caseId, contactId);
                    break;
                case 3:
                    resultCount = dao.deleteByCaseId(caseId);
                    break;

                case 7:
                    List<Long> insertedIds = dao.insertAll(links);
                    // Rereads every link of the task's caseId, not only the new ones and not the
                    // case ids inside the inserted links. resultCount counts the inserted ids.
                    loadedLinks = dao.findByCaseId(caseId);
                    if (insertedIds != null) {
                        resultCount = insertedIds.size();
                    }

                    break;
                case 8:
                    if (selectedLink != null) {
                        // Looks up by the link's own case and contact ids rather than the task's
                        // caseId and contactId fields. Any match reports -4000 instead of
                        // inserting, and links is overwritten with the lookup result.
                        links = dao.findByCaseAndContact(selectedLink.getCaseId(), selectedLink.getContactId());
                        if (links != null && links.size() > 0) {
                            // Link already exists
                            resultCount = -4000;
                        } else {
                            List<Long> savedIds = dao.insertAll(Collections.singletonList(selectedLink));
                            if (savedIds != null)
                                resultCount = savedIds.size();
                        }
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
            // Type 8 never fills loadedLinks, so its listener gets an empty list whatever the
            // outcome.
            listener.onContactsLoaded((int) resultCount, loadedLinks);
        }
    }

    public interface ContactsLoadedListener {
        void onContactsLoaded(int count, List<CaseContactLink> contacts);
    }
}
