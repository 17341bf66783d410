/*
 * Shows a custom calendar view in a dialog with a transparent window and its own animation style.
 * The caller sets the day-click listener and an optional starting date, and the view reports day
 * taps straight to that listener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CustomCalendarView;

import app.cases.SizeAdjustableDialogFragment;

import java.util.Calendar;

public class CalendarDialog extends SizeAdjustableDialogFragment implements View.OnClickListener {

    private View dialogView;
    private CustomCalendarView calendarView;
    private CustomCalendarView.DayClickListener calendarListener;
    private Calendar selectedDate;

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to take effect.
     */
    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Applied at once when the calendar view already exists; otherwise onCreateDialog passes it
     * on, so it does not matter whether this is called before or after showing.
     */
    public void setCalendarListener(CustomCalendarView.DayClickListener calendarListener) {
        this.calendarListener = calendarListener;
        if (calendarView != null) {
            calendarView.setCalenderListener(calendarListener);
        }
    }

    /**
     * Only logs the clicked view's id.
     */
    @Override
    public void onClick(View v) {

        Log.d("AddContactDialog", "checked getId >>" + v.getId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = inflater.inflate(R.layout.custom_calendar_dialog, null);
        calendarView = dialogView.findViewById(R.id.custom_calender_view);
        calendarView.setCalenderListener(calendarListener);

        // Without a selected date, the view keeps its own starting date.
        if (selectedDate != null) {
            calendarView.setInitDate(selectedDate);
        }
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
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
