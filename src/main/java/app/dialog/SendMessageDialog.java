/*
 * Bottom sheet that lets the user edit a contact number and a message before picking an app to
 * send with. newInstance stores the number, message and case in the arguments, onCreate reads them
 * back, and onCreateView prefills the two boxes. On send, the edited values replace the fields,
 * this sheet closes, and SendViaAppChooserDialog opens with those values. onStart sizes the sheet
 * to its content once layout has run.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tortetra.kshitij.R;

import app.bottomsheet.BaseBottomSheetDialogFragment;
import app.casedetails.FontHelper;
import app.court.model.CaseHearing;

public class SendMessageDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Finds the sheet's BottomSheetBehavior through the parent's CoordinatorLayout params;
     * matching the peek height to the measured height shows the whole form while collapsed. It
     * needs a completed layout pass.
     */
    private static void applyPeekHeight(View view) {
        // show the whole sheet once it has been measured
        ((BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior())
                .setPeekHeight(view.getMeasuredHeight());
    }

    /**
     * The case goes in as a Parcelable so it is restored along with the other arguments; the
     * listener lives only in a field.
     */
    public static SendMessageDialog newInstance(String contactNumber,
                                                String message,
                                                CaseHearing caseEntity,
                                                SendMessageListener listener) {
        SendMessageDialog sendMessageDialog = new SendMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("contact_number", contactNumber);
        bundle.putString("message", message);
        bundle.putParcelable("case_entity", caseEntity);
        sendMessageDialog.setArguments(bundle);
        sendMessageDialog.listener = listener;
        return sendMessageDialog;
    }

    public interface SendMessageListener {

    }


    private String contactNumber;
    private String message;
    private View rootView;
    private AutoCompleteTextView inputBox;
    private AutoCompleteTextView messageBox;
    private Button sendButton;
    private ImageView closeButton;
    private CaseHearing caseEntity;
    private SendMessageListener listener;


    private void showChooser(String contactNumber,
                             String message,
                             CaseHearing caseEntity) {
        // The chooser is created with a null listener.
        DialogFragment sendViaAppDialog = SendViaAppChooserDialog.newInstance(contactNumber, message,
                caseEntity, null);
        // Shown through the activity's fragment manager rather than this fragment's, since this
        // sheet is being dismissed in the same click.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The zoom animations apply only to the transaction that shows the chooser.
        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
        sendViaAppDialog.show(transaction, "SEND_VIA_APP_CHOOSER_DIALOG");


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_send_msg_via:
                // The edited contact number and message are both picked up.
                contactNumber = inputBox.getText().toString();
                message = messageBox.getText().toString();
                dismissAllowingStateLoss();
                showChooser(contactNumber, message,caseEntity);
                break;
            case R.id.iv_cross:
                dismissAllowingStateLoss();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and both boxes start empty.
        if (getArguments() != null) {
            contactNumber = getArguments().getString("contact_number");
            message = getArguments().getString("message");
            caseEntity = getArguments().getParcelable("case_entity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.customize_send_message_bottom_sheet_layout, null,
                false);
        inputBox = (AutoCompleteTextView) rootView.findViewById(R.id.actv_input_box);
        messageBox = (AutoCompleteTextView) rootView.findViewById(R.id.actv_message);

        sendButton = (Button) rootView.findViewById(R.id.btn_send_msg_via);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_cross);
        // Prefilling lets the user adjust the suggested number and text instead of typing them
        // again.
        inputBox.setText(contactNumber);
        messageBox.setText(message);
        FontHelper.setTextViewFont(getContext(), inputBox, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), sendButton, "ObjektivMk1_Trial_Rg.ttf");

        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.findViewById(R.id.design_bottom_sheet);
            View view = getView();
            // Posting waits for layout, so the measured height is real when the peek height is
            // set.
            view.post(new Runnable() {
                @Override
                public void run() {
                    applyPeekHeight(view);
                }
            });

        }
    }
}
