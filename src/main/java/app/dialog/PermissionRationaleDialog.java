/*
 * A dialog that cannot be cancelled, with a title, a message and two option buttons, all texts
 * taken from the fragment arguments. A tap on either option is reported to the listener as 1 or 2,
 * and the listener decides whether to dismiss; DismissingListener only dismisses. show adds the
 * fragment with a commit that tolerates state loss.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CustomTextView;

public class PermissionRationaleDialog extends DialogFragment implements View.OnClickListener {
    private LinearLayout dialogView;

    private TextView titleView;
    private TextView messageView;
    private CustomTextView button1View;
    private CustomTextView button2View;

    private String title;
    private String message;
    private String button1Text;
    private String button2Text;

    private OptionSelectedListener listener;

    /**
     * The keys written here are the ones onCreateDialog reads back; null values are treated as
     * absent there.
     */
    public static PermissionRationaleDialog newInstance(String title, String info, String button1Text, String button2Text) {
        PermissionRationaleDialog dialog = new PermissionRationaleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", info);
        args.putString("button_1_text", button1Text);
        args.putString("button_2_text", button2Text);
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A null text leaves the label from the layout in place. This must run after the button views
     * have been looked up.
     */
    void setButtonTexts(String button1Text, String button2Text) {
        if(button1Text!=null){
            button1View.setText(button1Text);
        }
        if(button2Text!=null){
            button2View.setText(button2Text);
        }
    }

    /**
     * Only the two option ids produce a callback. With no listener set, taps do nothing, and since
     * the dialog cannot be cancelled it stays open.
     */
    @Override
    public void onClick(View v) {

        Log.d("StoragePermissionDialog", "onClick >>" + v.getId());
        if (listener != null) {
            if(v.getId()==R.id.btn_option1){
                listener.onOptionSelected(this,1);
            }
            if(v.getId()==R.id.btn_option2) {
                listener.onOptionSelected(this,2);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = (LinearLayout) inflater.inflate(R.layout.permission_rationale_dialog, null);

        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_info_text);
        button1View = dialogView.findViewById(R.id.btn_option1);
        button2View = dialogView.findViewById(R.id.btn_option2);

        if(button1View!=null){
            button1View.setOnClickListener(this);
        }
        if(button2View!=null){
            button2View.setOnClickListener(this);
        }
        // A missing title hides the title view, while a missing message leaves the layout's own
        // text visible.
        try {
            if(getArguments()!=null && getArguments().getString("title")!=null) {
                this.title = getArguments().getString("title");
                titleView.setText(title);
            }else{
                titleView.setVisibility(View.GONE);
            }
            if(getArguments()!=null && getArguments().getString("message")!=null) {
                this.message = getArguments().getString("message");
                messageView.setText(message);
            }
            if(getArguments()!=null && getArguments().getString("button_1_text")!=null) {
                this.button1Text = getArguments().getString("button_1_text");
            }
            if(getArguments()!=null && getArguments().getString("button_2_text")!=null) {
                this.button2Text = getArguments().getString("button_2_text");
            }
            // Texts are applied only after both buttons are found, because setButtonTexts writes
            // to the views directly.
            setButtonTexts(button1Text,button2Text);

            builder.setView(dialogView);

        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }


        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and touches outside are turned off so the user must pick an option.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, where a plain commit would throw; the dialog may then be missing after the activity
     * is restored. An IllegalStateException from the transaction is logged and the dialog is
     * simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("PrmissnRationaleDilg", "Exception", e);
        }
    }

    /**
     * which is 1 for the first option button and 2 for the second.
     */
    public interface OptionSelectedListener {
        void onOptionSelected(DialogFragment dialog, int which);
    }

    /**
     * Dismisses the dialog whichever option is chosen; a null dialog is ignored.
     */
    public static class DismissingListener implements OptionSelectedListener {

        @Override
        public void onOptionSelected(DialogFragment dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
