package app.casedetails;

import com.tortetra.kshitij.R;

/**
 * Icons of the client-contact header options, in the order of R.array.client_contact_header_tabs.
 */
public class IconResources {

    public static int[] getIconIds() {
        return new int[]{R.drawable.ic_person_add, R.drawable.ic_contact_phone, R.drawable.ic_contacts};
    }
}
