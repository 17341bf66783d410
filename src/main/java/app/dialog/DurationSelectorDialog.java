/*
 * Offers one chip for each DateRange constant in a dialog and reports the tapped range to a
 * listener. The chips are built in onCreateDialog in declaration order, each styled the same way.
 * Each tap schedules a delayed dismiss followed by the callback. Showing the dialog is logged as
 * an analytics event.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.FontHelper;
import app.cases.SizeAdjustableDialogFragment;
import app.enums.DateRange;

public class DurationSelectorDialog extends SizeAdjustableDialogFragment {

    public interface DurationSelectedListener {
        void onDurationSelected(DateRange range);
    }

    /**
     * These are read when the class loads, so LmdApplication must already hold a context by then.
     */
    private static final String APP_NAME = LmdApplication.getContext().getString(R.string.app_name);
    private static final String APP_PACKAGE_NAME = LmdApplication.getContext().getString(R.string.app_package_name);

    private TextView titleView;
    private TextView infoTextView;
    private DurationSelectedListener listener;


    private View dialogView;
    private ChipGroup chipGroup;


    /**
     * Stores the texts in the fragment arguments so they survive re-creation by the fragment
     * manager.
     */
    public static DurationSelectorDialog newInstance(String title, String info, String btn_positive, String btn_negative, Bundle data) {
        DurationSelectorDialog dialog = new DurationSelectorDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", info);
        args.putString("BTN_POSITIVE_TEXT", btn_positive);
        args.putString("BTN_NEGATIVE_TEXT", btn_negative);
        dialog.setArguments(args);

        return dialog;
    }


    public void setListener(DurationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = inflater.inflate(R.layout.duration_selector_dialog, null);

        titleView = dialogView.findViewById(R.id.dialog_title);
        infoTextView = dialogView.findViewById(R.id.dialog_info_text);
        chipGroup = dialogView.findViewById(R.id.chip_group);
        int i = 0;
        // values() returns the constants in declaration order, so reordering DateRange reorders
        // the chips.
        for (DateRange range : DateRange.values()) {
            // A final copy is needed for the anonymous listener to capture this iteration's range.
            final DateRange dateRange = range;
            int pos = i++;
            // Inflated without a parent; the ChipGroup supplies layout parameters when the chip is
            // added below.
            Chip chip = (Chip) inflater.inflate(R.layout.default_chip, null, false);
            chip.setText(range.getLabel());
            chip.setChipStrokeColorResource(R.color.blue_dark);
            chip.setTextColor(ContextCompat.getColor(dialogView.getContext(),R.color.blue_dark));
            chip.setChipStrokeWidth(dialogView.getContext().getResources().getDimension(R.dimen._1dp));
            chip.setChipBackgroundColorResource( R.color.chip_color_state_list);

            // getDimension returns pixels for the current screen density as a float, and the cast
            // drops the fraction.
            int padding = (int) dialogView.getContext().getResources().getDimension(R.dimen.padding_12dp);
            int paddingVertical = (int) dialogView.getContext().getResources().getDimension(R.dimen._20dp);
            chip.setPadding(padding, paddingVertical, padding, paddingVertical);

            FontHelper.setChipFont(dialogView.getContext(), chip, "ObjektivMk1_Trial_Md.ttf");
            // setTextSize with a single argument uses sp, so the text follows the user's font
            // scale.
            chip.setTextSize(12);

            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismiss and callback run 200 ms after the tap, on the main thread, with
                    // dismiss first. The listener is read when the delay ends, so clearing it in
                    // between drops the callback. A second tap within the delay schedules a second
                    // callback. A callback is dropped if the dialog is gone by then (also after a
                    // rotation).
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            dismiss();
                            if(listener!=null) {
                                listener.onDurationSelected(dateRange);
                            }
                        }
                    }, 200);
                }
            });
            chipGroup.addView(chip);
        }


        // Logged each time the dialog is created, including re-creation after a configuration
        // change.
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DURATION_SELECTION_DIALOG_SHOWN);

        builder.setView(dialogView);
        final Dialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.CalendarDialogStyle;
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here because DialogFragment creates it before building the
        // view, so getDialog is not null.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
