/*
 * Dialog that offers two ways to send a message to a contact: the SMS app or WhatsApp. newInstance
 * packs the number, message and case into the arguments, and onCreate restores them.
 * onCreateDialog builds a transparent AlertDialog whose two rows each dismiss it and start their
 * route. The WhatsApp route opens a direct chat link and, if building or launching it throws,
 * falls back to a plain WhatsApp share. Caught errors end in a toast or a printed trace rather
 * than being thrown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;

import app.court.model.CaseHearing;
import app.casedetails.AppUtils;

public class SendViaAppChooserDialog extends DialogFragment {

    public static SendViaAppChooserDialog newInstance(String contactNumber,
                                                      String message,
                                                      CaseHearing caseEntity,
                                                      AppChooserListener
                                                              appChooserListener) {
        SendViaAppChooserDialog sendViaAppChooserDialog = new SendViaAppChooserDialog();
        Bundle bundle = new Bundle();
        bundle.putString("contact_number" , contactNumber);
        bundle.putString("message" , message);
        bundle.putParcelable("case_entity" , caseEntity);
        sendViaAppChooserDialog.setArguments(bundle);
        return sendViaAppChooserDialog;
    }


    public interface  AppChooserListener {

    }
    private String contactNumber;
    private String message;
    private View rootView;
    private ConstraintLayout viaMessageLayout;
    private ConstraintLayout viaWhatsappLayout;
    private CaseHearing caseEntity;
    /**
     * The shared text comes from a string resource filled with the case's party name (empty when
     * there is no case) and the advocate name.
     */
    private void shareViaWhatsapp(String contact, String message, CaseHearing caseEntity) {
        String lawyerName = "";

        // A null contact stops here with a toast, before any intent is built.
        if (contact == null) {
            Toast.makeText(getContext(), getString(R.string.conatct_details_not_available), Toast.LENGTH_SHORT).show();
            return;
        }

        if (caseEntity != null) {
            lawyerName =caseEntity.getPartyName();
        }

        String advocateName = AppUtils.getAdvocateName();

        AppUtils.normalizePhone(contact);
        PackageManager pm = getActivity().getPackageManager();
        try {


            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = getString(R.string.sent_from_lawyers_mobile_diary, lawyerName, advocateName);

            // getPackageInfo throws NameNotFoundException when WhatsApp is absent, which jumps to
            // the not-installed toast before setPackage runs.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping the intent in a chooser titled from share_with lets the user confirm the
            // target.
            startActivity(Intent.createChooser(waIntent, getString(R.string.share_with)));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("SendMsgAppChooserDlg", "openWhatsappContact: " + e.getMessage());
            Toast.makeText(getContext(), getString(R.string.whatspp_not_installed), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SendMsgAppChooserDlg", "openWhatsappContact: " + e.getMessage());
            Toast.makeText(getContext(), getString(R.string.whatspp_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the message as shared text with the number in the "address" extra, aimed at the
     * default SMS app when one is reported. With no default package the intent stays implicit, so
     * any app that handles plain-text sends may receive it.
     */
    private void launchSmsApp(String number, String message) {
        try {
            String smsAppPackage = Telephony.Sms.getDefaultSmsPackage(getContext());
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            String address = number;
            sendIntent.putExtra("address", address);
            if (smsAppPackage != null) {
                sendIntent.setPackage(smsAppPackage);
            }
            startActivity(sendIntent);
            // The dialog is dismissed only after a successful start; any failure, such as no
            // matching activity, shows the couldn't-open toast instead.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.couldnt_open_message_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chat with the given number through a WhatsApp send link that carries the normalized
     * phone and the URL-encoded message; for example, "Hi there" becomes "Hi%20there". It does
     * nothing when the fragment has no activity.
     */
    public void openWhatsappChat(String number, String message) {

        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String mobileNumberNormalized = AppUtils.normalizePhone(number);
            try {


                String uriForChatWithPhone = "https://api.whatsapp.com/send?phone=" + mobileNumberNormalized + "&text=" + Uri.encode(message);
                intent.setPackage("com.whatsapp");
                intent.setData(Uri.parse(uriForChatWithPhone));
                // When WhatsApp cannot resolve the link, nothing is started and no message is
                // shown.
                if (intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception it falls back to the share route, which reports a missing app
                // with its own toast.
                shareViaWhatsapp(mobileNumberNormalized,message, caseEntity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactNumber = getArguments().getString("contact_number");
            message = getArguments().getString("message");
            caseEntity = getArguments().getParcelable("case_entity");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = inflater.inflate(R.layout.select_message_sending_app_layout, null, false);
        viaMessageLayout = (ConstraintLayout) rootView.findViewById(R.id.cstl_via_message);
        viaWhatsappLayout = (ConstraintLayout) rootView.findViewById(R.id.cstl_via_whatapp);
        // Each row dismisses first and then launches, so the chooser is already closing when the
        // target app opens.
        viaMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendViaAppChooserDialog.this.dismissAllowingStateLoss();
                launchSmsApp(contactNumber, message);
            }
        });
        viaWhatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendViaAppChooserDialog.this.dismissAllowingStateLoss();
                openWhatsappChat(contactNumber, message);
            }
        });
        builder.setView(rootView);
        Dialog alertDialog = builder.create();
        // The background is cleared only when a window exists, letting the layout's own edges show
        // without the default frame.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return alertDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
