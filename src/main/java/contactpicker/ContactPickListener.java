package contactpicker;

import android.net.Uri;

import model.ContactModel;

/**
 * Told which phone contact was tapped in ContactListFragment.
 */
public interface ContactPickListener {
    void onContactPicked(Uri contactUri, ContactModel contactModel);
}
