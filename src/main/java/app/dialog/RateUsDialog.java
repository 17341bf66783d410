/*
 * Non-cancelable dialog asking the user to rate the app, with OK and Not-now buttons.
 * onCreateDialog builds an AlertDialog around the inflated layout and logs that the dialog was
 * shown. onCreateView then locks cancellation and clears the window background. Either button
 * dismisses the dialog and forwards the click to the listener from setListener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.FontHelper;
import app.cases.SizeAdjustableDialogFragment;

public class RateUsDialog extends SizeAdjustableDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleText;
    private TextView infoText;
    private Button okButton;
    private Button notNowButton;
    /**
     * Resolved once, when the class loads, from the application context, which must already be
     * available the first time this class is touched.
     */
    private static final String appName = LmdApplication.getContext().getString(R.string.app_name);
    private static final String appPackageName = LmdApplication.getContext().getString(R.string.app_package_name);

    private View.OnClickListener listener;

    /**
     * Title, message and both button texts go into the arguments under the keys shown, so they are
     * kept when the fragment is recreated.
     */
    public static RateUsDialog newInstance(String title,
            String message,
            String BTN_POSITIVE_TEXT,
            String BTN_NEGATIVE_TEXT,
            Bundle payload) {
        RateUsDialog myAwesomeDialog = new RateUsDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("BTN_POSITIVE_TEXT", BTN_POSITIVE_TEXT);
        args.putString("BTN_NEGATIVE_TEXT", BTN_NEGATIVE_TEXT);
        myAwesomeDialog.setArguments(args);
        return  myAwesomeDialog;
    }


    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share one path, and the listener tells them apart by view id.
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.btn_not_now:
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = inflater.inflate(R.layout.rate_us_layout, null);
        titleText = (TextView) rootView.findViewById(R.id.dialog_title);
        infoText = (TextView) rootView.findViewById(R.id.dialog_info_text);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        notNowButton = (Button) rootView.findViewById(R.id.btn_not_now);
        FontHelper.setButtonFont(getActivity(), notNowButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), okButton, "ObjektivMk1_Trial_Rg.ttf");
        okButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);

        // Logged on every dialog creation, including when the dialog is rebuilt after a
        // configuration change.
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.RATE_US_DIALOG_SHOWN);
        builder.setView(rootView);
        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is already set here because onCreateDialog runs before onCreateView. Outside
        // taps and back presses are ignored, and the window is cleared so only the custom layout
        // shows.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
