/*
 * A dialog fragment that inflates a name-and-number form and prefills it from its arguments. It
 * reports Save or Cancel to its listener together with the pick-mode flag. The listener and the
 * flag are read when a button is clicked, so set them before the user can click.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;

/**
 * Dialog with a contact name and a number, prefilled from the "contact_name" and "contact_number"
 * arguments. Save hands the typed values back in a Bundle under the same keys; Cancel hands back
 * null. Both go to the DialogActionListener, which dismisses the dialog.
 */
public class AddContactDialog extends DialogFragment implements View.OnClickListener {

    private EditText nameField, numberField;
    /**
     * Not used to build the form; it is only passed to the listener so the caller can tell which
     * flow opened the dialog.
     */
    private boolean pickMode;
    private DialogActionListener listener;

    public void setDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_add_contact, null);
        nameField = view.findViewById(R.id.et_contact_name);
        numberField = view.findViewById(R.id.et_contact_number);
        if (getArguments() != null) {
            nameField.setText(getArguments().getString("contact_name"));
            numberField.setText(getArguments().getString("contact_number"));
        }
        view.findViewById(R.id.btn_save_update).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel_update).setOnClickListener(this);
        return new AlertDialog.Builder(requireActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        // Stays null for Cancel, so the listener can tell the buttons apart by the data as well as
        // by the view id.
        Bundle data = null;
        if (v.getId() == R.id.btn_save_update) {
            data = new Bundle();
            // Values are trimmed, so input of only spaces comes back as an empty string.
            data.putString("contact_name", nameField.getText().toString().trim());
            data.putString("contact_number", numberField.getText().toString().trim());
        }
        if (listener != null) {
            listener.onDialogAction(this, v, pickMode, data);
        } else {
            // With no listener the dialog closes itself; allowing state loss keeps a click after
            // state saving from throwing.
            dismissAllowingStateLoss();
        }
    }

    public interface DialogActionListener {
        void onDialogAction(DialogFragment dialog, View view, boolean pickMode, Bundle data);
    }
}
