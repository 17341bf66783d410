/*
 * Shows and edits the single note of one case, and can hand a reminder for it to the device's
 * alarm clock app. onCreate reads the case id and mode from the arguments, onCreateView inflates
 * the layout and wires every view, and onViewCreated loads the note asynchronously and switches to
 * view mode if one exists or edit mode if not. A ViewSwitcher flips between the note input and a
 * date/time picker whose dialogs write into the shared alarmCalendar, and confirming a future time
 * sets alarmSet. Saving or deleting runs a NoteTask whose callback shows a toast, may start the
 * alarm intent, posts EventBus events and finishes the activity.
 */
package app.about;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.custom.GenericDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.NoteTask;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.court.model.CaseNote;
import app.events.CaseChangedEvent;
import app.events.NoteCaseChangedEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the plain buttons (back, close, edit/save, picker back and confirm) through its own
 * onClick, while the bell/delete icons go through actionListener.
 */
public class NoteFragment extends Fragment implements View.OnClickListener {


  /**
   * Set in onCreateView before initViews runs, so every findViewById below depends on inflation
   * happening first.
   */
  private View rootView;

  // Note input layout view elements
  private View noteInputLayout;
  private AutoCompleteTextView noteInput;
  /**
   * Its label doubles as state: onClick compares the text to the edit string to decide between
   * entering edit mode and saving.
   */
  private Button editSaveButton;
  private Button closeButton;
  private ImageView noteActionIcon; // bell or delete icon of the note input layout

  // Time picker layout view elements
  private View timePickerLayout;
  private EditText alarmDateField;
  private EditText alarmTimeField;
  private ImageView pickDateIcon;
  private ImageView pickTimeIcon;
  private Button timePickerBackButton;
  private Button confirmTimeButton;

  /**
   * Holds exactly two children, the note input layout and the time picker layout, so showNext and
   * showPrevious both just toggle between them.
   */
  private ViewSwitcher viewSwitcher;

  private LinearLayout alarmInfoLayout; // layout showing alarm info.
  private TextView alarmInfoText; // text of alarm info. on note input field

  /**
   * Stays 0 when the fragment was created without arguments.
   */
  private long caseId;
  /**
   * True only after a confirmed future time, cleared by the picker's back button or a rejected
   * confirm, and read in the save callback.
   */
  private boolean alarmSet;

  private ImageView backButton;
  private ImageView mainActionIcon; // bell-alarm or delete action as per view mode
  private ImageView timePickerActionIcon; // bell icon in time picker layout, shown in landscape only

  // 1 = edit note, 0 = view note
  private int viewMode;

  private DatePickerDialog datePickerDialog;
  private TimePickerDialog timePickerDialog;

  /**
   * Shared by the main icon and both layout icons; in edit mode it toggles the picker, in view
   * mode it asks to delete the note.
   */
  private View.OnClickListener actionListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (1 == viewMode) {
        // Going from input to picker swaps both icons to the comment icon, which then acts as the
        // way back to the note.
        if (viewSwitcher.getCurrentView().getId() == R.id.note_input_layout) {
          viewSwitcher.showNext();
          mainActionIcon.setImageResource(R.drawable.ic_note_comment_black_24dp);
          noteActionIcon.setImageResource(R.drawable.ic_note_comment_black_24dp);
          Log.d("NoteFragment", "onClick: Bell alarm icon pressed.");
          AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.BELL_ALARM_ICON_PRESSED );
        } else {
          // Already on the picker, so showNext wraps round to the input layout and the bell icons
          // return.
          viewSwitcher.showNext();
          mainActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
          noteActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
        }
      } else {
        mainActionIcon.setImageResource(R.drawable.ic_delete_white_24dp);
        showDeleteConfirmation();
      }
    }
  };

  /**
   * Starts at the moment the fragment is built; the date and time listeners each overwrite only
   * their own fields, so picking only a time keeps today's date, and seconds and milliseconds stay
   * those of creation, e.g. created at 10:15:30 and then picking 10:16 gives 10:16:30.
   */
  private Calendar alarmCalendar = Calendar.getInstance();
  private long alarmTime = 0;

  private DatePickerDialog.OnDateSetListener dateSetListener =
  new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      alarmTime = DateFormats.toEpochMillis(dayOfMonth, monthOfYear, year);
      alarmDateField.setText(DateFormats.formatDateFromParts(dayOfMonth, monthOfYear, year));
      // Calendar.MONTH is zero-based like the picker's monthOfYear, so the value is copied
      // unchanged.
      alarmCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      alarmCalendar.set(Calendar.MONTH, monthOfYear);
      alarmCalendar.set(Calendar.YEAR, year);
    }
  };

  private TimePickerDialog.OnTimeSetListener timeSetListener =
  new TimePickerDialog.OnTimeSetListener() {
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
      alarmCalendar.set(Calendar.MINUTE, minute);
      // Formatted from the whole calendar, so the shown time reflects any date picked earlier too.
      alarmTimeField.setText(DateFormats.formatTime(alarmCalendar.getTimeInMillis()));
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments both caseId and viewMode keep their default of 0.
    if (getArguments() != null) {
      caseId = getArguments().getLong("case_id");
      viewMode = getArguments().getInt("view_mode");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_note, container, false);
    initViews();
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loaded only after initViews has run, because displayNote writes to noteInput and the
    // buttons.
    loadNote();
  }

  private void loadNote() {
    // Only the first note returned is used; an empty list passes null, which opens the screen in
    // edit mode.
    NoteTask.loadNotes(3, caseId, null, new NoteTask.NoteListener() {
      @Override
      public void onResult(long mode, List<CaseNote> noteList) {
        displayNote(noteList.size() > 0 ? noteList.get(0) : null);
      }
    }).execute();
  }


  private void finishActivity() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  private void initViews() {
    backButton = rootView.findViewById(R.id.iv_back);
    viewSwitcher = rootView.findViewById(R.id.view_switcher);

    noteInputLayout = viewSwitcher.findViewById(R.id.note_input_layout);
    timePickerLayout = viewSwitcher.findViewById(R.id.note_time_picker_layout);
    mainActionIcon = rootView.findViewById(R.id.iv_main_action);

    backButton.setOnClickListener(this);
    mainActionIcon.setOnClickListener(actionListener);

    initNoteViews();
    initTimePickerViews();
  }

  private void initNoteViews() {
    noteInput = noteInputLayout.findViewById(R.id.atv_note);
    editSaveButton = noteInputLayout.findViewById(R.id.btn_edit_n_save);
    closeButton = noteInputLayout.findViewById(R.id.btn_close);
    noteActionIcon = noteInputLayout.findViewById(R.id.iv_action_icon);
    alarmInfoLayout = noteInputLayout.findViewById(R.id.ll_alarm_info);
    alarmInfoText = noteInputLayout.findViewById(R.id.tv_alarm_info);

    // Read once when views are built: the in-layout icon is hidden in portrait and shown in
    // landscape.
    int orientation = LmdApplication.getContext().getResources().getConfiguration().orientation;
    noteActionIcon.setVisibility((orientation == Configuration.ORIENTATION_PORTRAIT) ? View.GONE : View.VISIBLE);

    noteActionIcon.setOnClickListener(actionListener);
    editSaveButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    FontHelper.setTextViewFont(getActivity(), noteInput, "ObjektivMk1_Trial_Rg.ttf");
    FontHelper.setButtonFont(getActivity(), closeButton, "ObjektivMk1_Trial_Rg.ttf");
    FontHelper.setButtonFont(getActivity(), editSaveButton, "ObjektivMk1_Trial_Rg.ttf");
  }

  private void initTimePickerViews() {
    timePickerBackButton = timePickerLayout.findViewById(R.id.btn_back);
    confirmTimeButton = timePickerLayout.findViewById(R.id.btn_confirm_time);
    alarmDateField = timePickerLayout.findViewById(R.id.et_alarm_date);
    alarmTimeField = timePickerLayout.findViewById(R.id.et_alarm_time);
    pickDateIcon = timePickerLayout.findViewById(R.id.iv_pick_date);
    pickTimeIcon = timePickerLayout.findViewById(R.id.iv_pick_time);
    timePickerActionIcon = timePickerLayout.findViewById(R.id.iv_action_icon);

    int orientation = LmdApplication.getContext().getResources().getConfiguration().orientation;
    timePickerActionIcon.setVisibility((orientation == Configuration.ORIENTATION_PORTRAIT) ? View.GONE : View.VISIBLE);

    // Without a key listener and focus the fields cannot be typed into; their text comes only from
    // the picker listeners and a click opens the matching dialog.
    alarmDateField.setKeyListener(null);
    alarmDateField.setFocusable(false);

    alarmTimeField.setKeyListener(null);
    alarmTimeField.setFocusable(false);

    timePickerActionIcon.setOnClickListener(actionListener);
    timePickerBackButton.setOnClickListener(this);
    confirmTimeButton.setOnClickListener(this);

    FontHelper.setEditTextFont(getActivity(), alarmDateField, "ObjektivMk1_Trial_Rg.ttf");
    FontHelper.setEditTextFont(getActivity(), alarmTimeField, "ObjektivMk1_Trial_Rg.ttf");
    FontHelper.setButtonFont(getActivity(), timePickerBackButton, "ObjektivMk1_Trial_Rg.ttf");
    FontHelper.setButtonFont(getActivity(), confirmTimeButton, "ObjektivMk1_Trial_Rg.ttf");

    View.OnClickListener datePickerListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker();
      }
    };

    View.OnClickListener timePickerListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTimePicker();
      }
    };

    alarmDateField.setOnClickListener(datePickerListener);
    pickDateIcon.setOnClickListener(datePickerListener);
    alarmTimeField.setOnClickListener(timePickerListener);
    pickTimeIcon.setOnClickListener(timePickerListener);
  }

  /**
   * Valid only when the chosen moment is strictly after now; a time equal to or earlier than the
   * current instant is rejected.
   */
  private boolean isAlarmTimeValid() {
    if (alarmCalendar == null) {
      return false;
    } else if (alarmCalendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
      Log.d("NoteFragment", "Calendar.getInstance().getTimeInMillis() - mAlarmTimeCal.getTimeInMillis()  ="
        + (Calendar.getInstance().getTimeInMillis() - alarmCalendar.getTimeInMillis()));
      return false;
    } else {
      return true;
    }
  }

  /**
   * Whitespace-only input such as "   " trims to empty and counts as no text, so it cannot be
   * saved.
   */
  private boolean hasNoteText() {
    return (noteInput.getText() != null
    && !noteInput.getText().toString().trim().equals("")
    && noteInput.getText().toString().trim().length() > 0);
  }

  /**
   * Stores the case id and mode in the arguments bundle so onCreate can restore them when the
   * fragment is recreated.
   */
  public static NoteFragment newInstance(long caseId, int viewMode) {
    NoteFragment fragment = new NoteFragment();
    Bundle args = new Bundle();
    args.putLong("case_id", caseId);
    args.putInt("view_mode", viewMode);
    fragment.setArguments(args);
    return fragment;
  }

  private void displayNote(CaseNote note) {
    // The load finishes asynchronously, so the result is ignored when the activity is gone or
    // closing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      // This local shadows the field; setEditMode is what writes the field and refreshes the
      // buttons.
      int viewMode = 1;
      if (note != null) {
        noteInput.setText(note.getNote());
        viewMode = 0;
      }
      setEditMode(viewMode);
    }
  }

  /**
   * Only hour, minute and day of week are handed over, not the year, month or day; e.g. a Tuesday
   * at 09:30 becomes hour 9, minute 30 and days [Calendar.TUESDAY], which is 3.
   */
  private void scheduleAlarm(String message, Calendar alarmTime) {
    if (message != null && !message.trim().equals("")) {
      setSystemAlarm(message,
        alarmTime.get(Calendar.HOUR_OF_DAY),
        alarmTime.get(Calendar.MINUTE),
        Collections.singletonList(alarmTime.get(Calendar.DAY_OF_WEEK)));
    }
  }

  private void setSystemAlarm(String message, int hour, int minutes, List<Integer> daysList) {
    Log.d("NoteFragment", "Setting alarm for note:-" + message);
    Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
    .putExtra(AlarmClock.EXTRA_MESSAGE, message)
    .putExtra(AlarmClock.EXTRA_DAYS, new ArrayList<>(daysList))
    .putExtra(AlarmClock.EXTRA_HOUR, hour)
    .putExtra(AlarmClock.EXTRA_MINUTES, minutes);
    // When no app can handle ACTION_SET_ALARM, nothing is started and the user is not told.
    if (intent.resolveActivity(LmdApplication.getContext().getPackageManager()) != null) {
      startActivity(intent);
      if(getActivity()!=null){
        // Passing 0 for both animations switches off the transition into the alarm app.
        getActivity().overridePendingTransition(0,0);
      }
    }
  }

  /**
   * Mode 1 shows bell icons, an enabled input with an edit background and a Save label; any other
   * value shows delete icons, a disabled transparent input and an Edit label.
   */
  private void updateButtons(int mode) {
    if (1 == mode) {
      mainActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
      noteActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
      noteInput.setEnabled(true);
      noteInput.setBackgroundResource(R.drawable.edittext_test_drawable);
      editSaveButton.setText(R.string.save);
    } else {
      mainActionIcon.setImageResource(R.drawable.ic_delete_white_24dp);
      noteActionIcon.setImageResource(R.drawable.ic_delete_white_24dp);
      noteInput.setEnabled(false);
      noteInput.setBackgroundResource(R.color.transparent);
      editSaveButton.setText(R.string.edit);
    }
  }

  private void showDeleteConfirmation() {
    // Action mode 200 with cancel and confirm choices; only the confirm choice leads to
    // removeNote.
    GenericDialogFragment frag = GenericDialogFragment.newInstanceWithTwoCheckboxes(200,
      getString(R.string.are_you_sure),
      getString(R.string.are_you_sure_to_delete_note_for_case),
      null, null, getString(R.string.cancel), getString(R.string.confirm), null);

    frag.setListener(new GenericDialogFragment.DefaultGenericOptionListener() {
      @Override
      public void onVerticalOption1Click(DialogFragment droot, int actionMode) {
        super.onHorizontalOption3Click(droot, actionMode);
        Log.d("NoteFragment", "Dialog Dismissed");
      }

      @Override
      public void onHorizontalOption4Click(DialogFragment droot, int actionMode) {
        super.onHorizontalOption4Click(droot, actionMode);
        removeNote();
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DELETE_NOTE_CONFIRM);
      }
    });
    frag.show(getChildFragmentManager(), "DELETE_NOTE_DIALOG_TAG");
  }

  private void showDatePicker() {
    // Opens on today's date, whatever date may already be stored in alarmCalendar.
    datePickerDialog = new DatePickerDialog(getActivity(),
      R.style.datepicker,
      dateSetListener,
      Calendar.getInstance().get(Calendar.YEAR),
      Calendar.getInstance().get(Calendar.MONTH),
      Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    datePickerDialog.getDatePicker().setTag("DATE_PICKER");
    datePickerDialog.show();
  }

  private void showTimePicker() {
    // The final true asks for a 24-hour clock, starting at the current hour and minute.
    timePickerDialog = new TimePickerDialog(getContext(),
      R.style.datepicker,
      timeSetListener,
      Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
      Calendar.getInstance().get(Calendar.MINUTE),
      true);

    timePickerDialog.show();
  }

  // Save note, schedule alarm if one was set, then close activity.
  private void saveNote(String newNote) {
    // A fresh note object carrying only the case id, the text and the current time as its
    // modification time.
    CaseNote note = new CaseNote();
    note.setCaseId(caseId);
    note.setNote(newNote);
    note.setLastModifiedOn(System.currentTimeMillis());

    NoteTask.saveNote(5, caseId, note, new NoteTask.NoteListener() {
      @Override
      public void onResult(long mode, List<CaseNote> noteList) {
        // The alarm is checked again here, because time may have passed between confirming it and
        // the save finishing. A screen left before then shows no toast and starts no alarm app.
        // Events are posted before the activity closes, so other screens can refresh.
        if (mode > 0 && isAdded()) {
          Toast.makeText(getContext(), getString(R.string.note_updated), Toast.LENGTH_SHORT).show();
        }
        if (alarmSet && isAdded()) {
          if (isAlarmTimeValid()) {
            scheduleAlarm(newNote, alarmCalendar);
          }
        }
        // Posted whether or not mode is positive, and with 2 here where removeNote uses 3.
        EventBus.getDefault().post(new CaseChangedEvent(2));
        EventBus.getDefault().post(new NoteCaseChangedEvent(2, caseId));
        if(getActivity()!=null){
          getActivity().finish();
        }
      }
    }).execute(null, null);
  }

  /**
   * Deletes the case's notes; the toast shows only for a positive mode, but the events and
   * finishing happen either way.
   */
  private void removeNote() {
    NoteTask.deleteNotes(7, caseId, null, new NoteTask.NoteListener() {
      @Override
      public void onResult(long mode, List<CaseNote> deletedNotes) {
        if (mode > 0 && isAdded()) {
          // This message is a fixed string, unlike the save toast, which comes from resources.
          Toast.makeText(getContext(), "Note has been deleted for this case.", Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().post(new CaseChangedEvent(2));
        EventBus.getDefault().post(new NoteCaseChangedEvent(3, caseId));
        finishActivity();
      }
    }).execute(null, null);
  }

  /**
   * Keeps the viewMode field and the button states in step; displayNote goes through here.
   */
  public void setEditMode(int mode) {
    viewMode = mode;
    updateButtons(viewMode);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_edit_n_save:
        // Works because updateButtons set the label from the same string resource that is compared
        // here.
        if (editSaveButton.getText().toString().equals(getString(R.string.edit))) {
          viewMode = 1;
          updateButtons(viewMode);
          AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.EDIT_NOTE_BTN_PRESSED);
        } else {
          if (hasNoteText()) {
            // Switched to view mode before the save starts, so the input is disabled while the
            // task runs.
            viewMode = 0;
            updateButtons(viewMode);
            saveNote(noteInput.getText().toString());
            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_NOTE_BTN_PRESSED);
          } else {
            Toast.makeText(getContext(), getString(R.string.a_note_can_not_be_blank), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.iv_back:
        if (getActivity() != null) {
          getActivity().finish();
        }
        break;
      case R.id.btn_close:
        if (getActivity() != null) {
          getActivity().finish();
        }
        break;
      case R.id.btn_back:
        // Leaving the picker this way drops any alarm chosen so far and hides the alarm info line.
        alarmSet = false;
        alarmInfoLayout.setVisibility(View.GONE);
        viewSwitcher.showPrevious();
        mainActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
        break;
      case R.id.btn_confirm_time:
        // Checked at confirm time and again after saving, since the time may pass in between.
        if (isAlarmTimeValid()) {
          alarmSet = true;
          alarmInfoLayout.setVisibility(View.VISIBLE);
          // Shows the chosen date and time, separated by a space, inside the localized alarm
          // message on the note screen.
          alarmInfoText.setText(getString(R.string.setting_an_alram_for_time_x,
            String.format("%s %s", DateFormats.formatDate(alarmCalendar.getTimeInMillis()),
              DateFormats.formatTime(alarmCalendar.getTimeInMillis()))));
          viewSwitcher.showPrevious();
          mainActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
          noteActionIcon.setImageResource(R.drawable.ic_bell_black_24dp);
          AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SET_ALARM_BTN_PRESSED );
        } else {
          // On a past time the picker stays open and any earlier confirmed alarm is cleared.
          Toast.makeText(getContext(), "Choose a time in future.", Toast.LENGTH_SHORT).show();
          alarmSet = false;
          alarmInfoLayout.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }
}
