/*
 * Non-cancelable notice about subscribing to get the free trial, with an acknowledgement checkbox
 * and a Got-it button. onCreateDialog builds an AlertDialog around the layout. onCreateView then
 * locks cancellation and clears the window background. Got it records the acknowledgement in
 * PreferenceStore only when the box is ticked, then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.casedetails.FontHelper;
import app.cases.SizeAdjustableDialogFragment;
import prefs.PreferenceStore;

public class SubscribeTrialDialog extends SizeAdjustableDialogFragment implements View.OnClickListener {
    private View rootView;
    private Button gotItButton;
    private AppCompatCheckBox acknowledgeCheckBox;
    /**
     * Resolved once at class load from the application context, which must already be available
     * when this class is first used.
     */
    private static final String appName = LmdApplication.getContext().getString(R.string.app_name);
    private static final String appPackageName = LmdApplication.getContext().getString(R.string.app_package_name);

    private View.OnClickListener listener;

    public static SubscribeTrialDialog newInstance(String title,
                                                   String message,
                                                   String BTN_POSITIVE_TEXT,
                                                   String BTN_NEGATIVE_TEXT,
                                                   Bundle payload) {
        // The dialog gets an empty arguments bundle.
        SubscribeTrialDialog subcribeToFreeTrialDialog = new SubscribeTrialDialog();

        Bundle args = new Bundle();
        subcribeToFreeTrialDialog.setArguments(args);
        return subcribeToFreeTrialDialog;
    }


    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // OK and Not-now dismiss the dialog and forward the click to the listener; Got it never
        // calls the listener.
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.btn_not_now:
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            case R.id.btn_got_it:
                // When the box is unticked nothing is saved, so any earlier value of the flag is
                // left as it is.
                if (acknowledgeCheckBox.isChecked()) {
                    // Stored as true under the key shown; nothing here ever writes false.
                    PreferenceStore.putBoolean(getContext(),
                            "IS_AVAIL_FREE_TRIAL_DIALOG_ACKNOWLEDGED",
                            true);
                }
                dismiss();
                break;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = inflater.inflate(R.layout.subscribe_to_avail_free_trial_dialog, null);
        gotItButton = (Button) rootView.findViewById(R.id.btn_got_it);
        FontHelper.setButtonFont(getActivity(), gotItButton, "ObjektivMk1_Trial_Rg.ttf");

        gotItButton.setOnClickListener(this);
        acknowledgeCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.cb_checkbox);

        FontHelper.setCheckBoxFont(getActivity(),
                acknowledgeCheckBox,
                "ObjektivMk1_Trial_Rg.ttf");
        builder.setView(rootView);
        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is already set here because onCreateDialog has run. Back presses and outside
        // taps are ignored, so the button is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return super.onCreateView(inflater,container, savedInstanceState);
    }
}
