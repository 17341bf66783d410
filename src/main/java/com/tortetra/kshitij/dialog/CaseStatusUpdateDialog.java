/*
 * Shows a non-cancelable dialog where the user edits a text value and picks a date for a case,
 * then hands the result to a caller-supplied CaseStatusUpdateDialogListener. newInstance packs the
 * type, the display texts and one case value into the arguments Bundle, and onCreateDialog
 * inflates the layout and fills it from those arguments. The date picker's callback stores the
 * chosen day in selectedDate, and Save requires that value to be non-zero. onClick routes the
 * button taps to the listener, so setListener must be called before any control does anything.
 */
package com.tortetra.kshitij.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;

import java.util.Calendar;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.AppUtils;
import app.casedetails.DateFormats;
import app.cases.BaseDialogFragment;
import prefs.PreferenceStore;

public class CaseStatusUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Ready-made listener whose three callbacks each just dismiss the dialog they receive,
     * skipping the call when that dialog is null.
     */
    public static class CaseStatusUpdateDialogDismissListener implements CaseStatusUpdateDialogListener {
        @Override
        public void onClose(DialogFragment dialog, int type, Bundle data) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onCheckboxClicked(DialogFragment dialog, AppCompatCheckBox checkBox, int type, Bundle data) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onSave(DialogFragment dialog, int type, String title, long epoch, Bundle data) {
            if (dialog != null) dialog.dismiss();
        }
    }

    private TextView titleTextView;
    private TextView infoTextView;
    private AutoCompleteTextView inputTextView;
    private AppCompatCheckBox checkBox;
    private TextView tvDisposedLabel, tvDate, tvError;
    private Button close_btn;
    private Button save_btn;

    private View dialog_view;
    private String title;
    private String message;
    private int type;
    private String button_1_text;
    private String button_2_text;
    private CaseStatusUpdateDialogListener listener;

    /**
     * Epoch milliseconds of the picked day; 0 means nothing has been picked yet, and onClick
     * treats it as a missing date.
     */
    private long selectedDate;
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The picker reports a zero-based month (January is 0), and it goes straight to
            // DateFormats along with the day and year. Hiding tvError clears any earlier
            // missing-date warning.
            selectedDate = DateFormats.toEpochMillis(dayOfMonth, month, year);
            tvDate.setText(DateFormats.formatDateFromParts(dayOfMonth, month, year));
            tvError.setVisibility(View.GONE);
        }
    };

    /**
     * Only types 100, 200 and 300 store "type" and copy one matching string from caseBundle, so
     * caseBundle must be non-null for them. Any other type stores no "type" key, and reading it
     * later yields Bundle's default of 0. The texts are stored as given, including nulls.
     */
    public static CaseStatusUpdateDialog newInstance(int type, String title, String message, String checkbox_text, String button_1_text, String button_2_text, Bundle caseBundle) {
        CaseStatusUpdateDialog frag = new CaseStatusUpdateDialog();
        Bundle args = new Bundle();
        switch (type) {
            case 100:
                args.putInt("type", 100);
                args.putString("SYNOPSIS", caseBundle.getString("SYNOPSIS"));
                break;
            case 200:
                args.putInt("type", 200);
                args.putString("LEAVE_CASE", caseBundle.getString("LEAVE_CASE"));
                break;
            case 300:
                args.putInt("type", 300);
                args.putString("DISPOSE_OF", caseBundle.getString("DISPOSE_OF"));
                break;
        }
        args.putString("title", title);
        args.putString("message", message);
        args.putString("checkbox_text", checkbox_text);
        args.putString("button_1_text", button_1_text);
        args.putString("button_2_text", button_2_text);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The system calls this only when creating the layout in a dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog_view = inflater.inflate(R.layout.leave_case_or_dispose_of_dialog, null);
        titleTextView = (TextView) dialog_view.findViewById(R.id.dialog_title);
        infoTextView = (TextView) dialog_view.findViewById(R.id.dialog_info_text);
        inputTextView = (AutoCompleteTextView) dialog_view.findViewById(R.id.atv_input);
        tvDisposedLabel = (TextView) dialog_view.findViewById(R.id.tv_disposed_of_date_label);
        tvDate = (TextView) dialog_view.findViewById(R.id.tv_date);
        tvError = (TextView) dialog_view.findViewById(R.id.tv_error);
        // The picker opens on today's date; each Calendar.getInstance() call reads the current
        // time separately.
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, dateSetListener,
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SELECT_DATE_BTN_PRESSED_TO_DISPOSE_OF_OR_LEAVE_CASE);
            }
        });
        close_btn = (Button) dialog_view.findViewById(R.id.btn_close);
        save_btn = (Button) dialog_view.findViewById(R.id.btn_save);
        // The two buttons and the cross icon share this fragment's onClick, which tells them apart
        // by view id.
        close_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        dialog_view.findViewById(R.id.iv_cross).setOnClickListener(this);
        try {
            // A null title hides the title view, while a null message leaves the info text at its
            // layout default.
            if (getArguments().getString("title") != null) {
                title = getArguments().getString("title");
                titleTextView.setText(title);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
            if (getArguments().getString("message") != null) {
                message = getArguments().getString("message");
                // The message is parsed as HTML, using the flags overload on API 24 and above and
                // the single-argument form on older versions.
                Spanned spanned_message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY): Html.fromHtml(message);
                infoTextView.setText(spanned_message);
            }
            // A missing "type" key reads as 0 and passes this check, so such a dialog keeps type
            // 0, with no preset text and no changed label.
            if (getArguments().getInt("type") != Integer.MAX_VALUE) {
                type = getArguments().getInt("type");
            }
            if (getArguments().getString("button_1_text") != null) {
                button_1_text = getArguments().getString("button_1_text");
            }
            if (getArguments().getString("button_2_text") != null) {
                button_2_text = getArguments().getString("button_2_text");
            }
            // Types 200 and 300 prefill the input from the case value copied in newInstance and
            // set the matching date label; other types leave both as laid out.
            if (type == 200) {
                inputTextView.setText(getArguments().getString("LEAVE_CASE"));
                tvDisposedLabel.setText(getString(R.string.left_on));
            }
            if (type == 300) {
                inputTextView.setText(getArguments().getString("DISPOSE_OF"));
                tvDisposedLabel.setText(getString(R.string.disposed_on));
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CaseStatusUpdateDialogListener");
        }
        builder.setView(dialog_view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off back-press and outside-touch dismissal, so the dialog closes only through its
        // own controls. This relies on getDialog() having been built by onCreateDialog before this
        // point.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizing runs on every start, so it is reapplied whenever the dialog becomes visible
        // again.
        adjustDialogSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(CaseStatusUpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Log.d("custome", "checked getId >>" + v.getId());
        // With no listener set, every tap does nothing, including the cross.
        if (listener != null) {
            if (v.getId() == R.id.iv_cross) {
                dismiss();
            }
            if (v.getId() == R.id.btn_close) {
                // Close passes type 0 and null data, and the listener decides whether to dismiss.
                listener.onClose(CaseStatusUpdateDialog.this, 0, null);
            }
            if (v.getId() == R.id.btn_save) {
                // Save refuses to proceed until a date has been picked: it shows tvError and
                // returns, leaving the dialog open. Otherwise it passes the input text and the
                // picked epoch millis.
                if (selectedDate == 0) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                listener.onSave(CaseStatusUpdateDialog.this, 0, inputTextView.getText().toString(), selectedDate, null);
            }
            if (v.getId() == R.id.cb_checkbox) {
                listener.onCheckboxClicked(CaseStatusUpdateDialog.this, checkBox, 0, null);
            }
        }
    }

    // In landscape, sizes the dialog to 80% of the stored screen dimensions.
    private void adjustDialogSize() {
        // Returns early when there is no context, since the orientation and the stored sizes are
        // both read through it.
        if (getContext() == null || getContext().getResources() == null) return;

        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                int width = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
                int height = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));

                Log.e("CustomDialog", "width= " + width);
                Log.e("CustomDialog", "height= " + height);

                // The larger result becomes the width and the smaller the height, whatever
                // orientation the stored values came from. For example, results of 864 and 1872
                // give a window 1872 wide and 864 high.
                dialog.getWindow().setLayout((width > height) ? width : height, (width > height) ? height : width);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Each callback receives the dialog itself so the implementer can dismiss it; the dialog does
     * not dismiss itself on Close or Save.
     */
    public interface CaseStatusUpdateDialogListener {
        void onClose(DialogFragment dialog, int type, Bundle data);

        void onCheckboxClicked(DialogFragment dialog, AppCompatCheckBox checkBox, int type, Bundle data);

        void onSave(DialogFragment dialog, int type, String title, long epoch, Bundle data);
    }
}
