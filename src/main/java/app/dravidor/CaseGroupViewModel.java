/*
 * Loads the contacts linked to one case in two steps on a background thread. It reads the link
 * rows for the case id, collects their contact ids, then fetches records for those ids and posts
 * them to the LiveData that getContacts returns.
 */
package app.dravidor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.court.model.CaseContactLink;
import app.court.model.Contact;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

public class CaseGroupViewModel extends ViewModel {

    private MutableLiveData<List<Contact>> contacts = new MutableLiveData<>();

    private LmdDatabase database;

    public CaseGroupViewModel() {
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());
    }

    public void loadContactsForCase(final long caseId) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<CaseContactLink> links = database.contactForCaseDao().findByCaseId(caseId);

                List<Long> contactIds = new ArrayList<>();

                // A null or empty link list leaves contactIds empty, and the second query still
                // runs with that empty list.
                if(links != null && links.size() > 0){
                    for(CaseContactLink link : links){
                        contactIds.add(link.getContactId());
                    }
                }
                // The contacts come from caseStatusDao.getStatusesByIds, given the contact ids
                // gathered above.
                List<Contact> contacts = database.caseStatusDao().getStatusesByIds(contactIds);

                // The result is posted from the worker thread.
                CaseGroupViewModel.this.contacts.postValue(contacts);
            }
        }).start();
    }

    public MutableLiveData<List<Contact>> getContacts() {
        return contacts;
    }

}
