/*
 * Shows a non-cancellable form for a calendar reminder whose title and description start from the
 * party name and case number. Tapping the read-only date field opens a DatePickerDialog, and its
 * listener saves the chosen day as epoch millis in reminderTime and shows it formatted. The create
 * button dismisses the form and sends an ACTION_INSERT intent to the calendar provider. The close
 * icon only dismisses.
 */
package app.cases;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.tortetra.kshitij.R;

import java.util.Calendar;

import app.casedetails.DateFormats;
import app.casedetails.FontHelper;

public class ReminderDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View dialogView;
    private DatePickerDialog datePickerDialog;
    private EditText titleInput;
    private EditText descriptionInput;
    private EditText timeInput;
    private Button createEventButton;
    private ImageView closeButton;

    /**
     * Set only when a date is picked. It stays 0 until then, and the current time is sent instead
     * if the user creates the event without picking a date.
     */
    private long reminderTime;

    /**
     * Gets the month zero-based, as DatePickerDialog gives it, and passes it unchanged to
     * DateFormats.toEpochMillis together with the day and year.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            reminderTime = DateFormats.toEpochMillis(dayOfMonth, monthOfYear, year);
            timeInput.setText(DateFormats.formatDate(reminderTime));
        }

    };

    /**
     * The party name and case number go in the arguments bundle, which onCreateDialog reads to
     * fill the text fields.
     */
    public static ReminderDialogFragment newInstance(String partyName, String caseNo) {
        ReminderDialogFragment fragment = new ReminderDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("party_name", partyName);
        bundle.putString("case_no", caseNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the calendar app a private insert request marked free. It begins at the picked date,
     * or now if none was picked, and ends 60000 ms (one minute) after its begin.
     */
    private void addToCalendar() {
        Calendar cal = Calendar.getInstance();
        long startTime = cal.getTimeInMillis();

        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.MINUTE, 30);
        long endTimeMillies = endTime.getTimeInMillis();
        // For example, with no date picked reminderTime is 0, so the event begins at the current
        // time and ends one minute later.
        long beginTime = reminderTime != 0 ? reminderTime : startTime;

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)

                .putExtra(CalendarContract.Events.TITLE, titleInput.getText().toString())
                .putExtra(CalendarContract.Events.ALL_DAY, false)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime + 60000)
                .putExtra(CalendarContract.Events.DESCRIPTION, descriptionInput.getText().toString())
                .putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE);
        // ActivityNotFoundException is thrown if no installed app handles the insert.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("custome", "No app handles calendar insert", e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.v("custome", "checked getId >>" + id);
        if (id == R.id.et_reminder_time) {
            // The picker opens on today's year, month and day. Each tap builds a new picker and
            // replaces the reference in datePickerDialog.
            datePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, dateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
            datePickerDialog.show();
        } else if (id == R.id.iv_cross) {
            dismiss();
        } else if (id == R.id.btn_create_event) {
            dismiss();
            addToCalendar();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = inflater.inflate(R.layout.set_reminder_dialog, null);
        titleInput = dialogView.findViewById(R.id.et_reminder_title);
        descriptionInput = dialogView.findViewById(R.id.et_reminder_description);
        timeInput = dialogView.findViewById(R.id.et_reminder_time);
        createEventButton = dialogView.findViewById(R.id.btn_create_event);
        closeButton = dialogView.findViewById(R.id.iv_cross);
        // The case's party name and number, given to newInstance, start the title and description.
        titleInput.setText(getArguments().getString("party_name"));
        descriptionInput.setText(getArguments().getString("case_no"));
        // Removing the key listener and focus stops typing in the field, so the date can only be
        // set through the picker that the click listener opens.
        timeInput.setKeyListener(null);
        timeInput.setFocusable(false);
        FontHelper.setEditTextFont(getActivity(), titleInput, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), descriptionInput, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), timeInput, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), createEventButton, "ObjektivMk1_Trial_Rg.ttf");
        timeInput.setOnClickListener(this);
        createEventButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back press and outside taps are disabled, so only the close icon or the create button
        // can dismiss the form.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
