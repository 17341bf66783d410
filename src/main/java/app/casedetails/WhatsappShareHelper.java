/*
 * Builds a view intent aimed at the WhatsApp package with a chat link for the contact's
 * digits-only number, and shows a toast when nothing handles it.
 */
package app.casedetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tortetra.kshitij.R;

import app.court.model.Contact;

/**
 * Opens a WhatsApp chat with a contact's number.
 */
public class WhatsappShareHelper {

    public static void openWhatsappChat(Context context, Contact contact) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.whatsapp");
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + AppUtils.normalizePhone(contact.getContactNumber())));
        // Resolving first avoids an ActivityNotFoundException when no WhatsApp app is installed.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.cant_find_an_app), Toast.LENGTH_SHORT).show();
        }
    }
}
