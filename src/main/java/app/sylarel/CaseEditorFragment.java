/*
 * Shows one form for either creating a new court case hearing record or editing an existing one,
 * chosen by the type int that newInstance stores in the fragment arguments. The three date fields
 * are filled only through a DatePickerDialog, whose result the shared dateSetListener routes into
 * the matching millis field using selectedDateField. Court, case type and stage spinners are
 * filled later, when a background settings task reports back, and a spinner pick copies its name
 * into the form's text fields. On save, collectCase copies the form into a CaseHearing and
 * validateForm checks it; an insert or update task then writes it and a CaseChangedEvent is posted
 * on the default EventBus. First-run help popups are chained through dismiss listeners and skipped
 * once their preference flag is stored.
 */
package app.sylarel;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.dialog.SubscriptionPlansDialog;
import com.tortetra.kshitij.ui.AddCaseDetailsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.SpinnerAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.callbacks.OnClickCallback;
import app.listeners.PopupCallback;
import app.casedata.InsertCaseTask;
import app.casedata.ManageCaseSettingsTask;
import app.casedata.UpdateCaseTask;
import app.casedetails.AppUtils;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.ListSorter;
import app.casedetails.PopupHelper;
import app.casedetails.PremiumDialogLauncher;
import app.court.model.CaseHearing;
import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;
import app.enums.PremiumFeature;
import app.events.CaseChangedEvent;
import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is itself the click listener and the item-selected listener, so one switch on view
 * id in onClick serves every button, icon and date field, and one onItemSelected serves all three
 * spinners.
 */
public class CaseEditorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    public static String FRAG_TYPE_KEY = "frag_type";
    public static String DATA_KEY = "data";
    /**
     * Values for FRAG_TYPE_KEY; onViewCreated compares the argument against them, and any other
     * value leaves fragmentType at 0 with neither action layout made visible.
     */
    public static int TYPE_NEW_CASE = 1;
    public static int TYPE_UPDATE_CASE = 2;

    private EditText regDateField, prevDateField, nextDateField, courtNameField, caseNoField, stageField, partyNameField, particularField, yearField;
    private TextView nextDateErrorText, regDateErrorText, prevDateErrorText;


    /**
     * Epoch millis for each date, with 0 meaning the date is not set; validateForm and the clear
     * icons rely on that meaning.
     */
    private long regDateMillis, prevDateMillis, nextDateMillis;
    /**
     * Tells the shared date listener which field the open picker belongs to: 0 is the registration
     * date, 1 the previous date, 2 the next date, and -1 means no date field has been tapped yet.
     */
    private int selectedDateField = -1;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private LmdDatabase database;


    private View rootView, nextDateErrorLayout, prevDateErrorLayout;
    private LinearLayout regDateLayout, newCaseActionLayout, editCaseActionLayout, prevDateDisableOverlay, regDateDisableOverlay;
    private Button saveNewCaseButton, cancelNewCaseButton, saveAndFeeButton, updateCaseButton, cancelUpdateButton;
    private ImageView clearPrevDateIcon, clearNextDateIcon;
    private AppCompatSpinner courtSpinner, caseTypeSpinner, stageSpinner;
    private DatePickerDialog datePickerDialog;
    private OnClickCallback clickListener;
    /**
     * editingCase is the case passed in for editing and is left as it was; updatedCase is built
     * fresh from the form in updateCase, and both go to the update task.
     */
    private CaseHearing editingCase, updatedCase;
    private ScrollView scrollView;
    private Space extraSpace;

    /**
     * The name lists follow the order of the model lists after sorting and stay null until the
     * settings task calls back.
     */
    private List<String> courtNames, stageNames, caseTypeNames;
    private List<Court> courts;
    private List<CaseType> caseTypes;
    private List<CaseStage> stages;
    private SpinnerAdapter courtAdapter, caseTypeAdapter, stageAdapter;
    /**
     * Set from the arguments in onViewCreated; collectCase and validateForm branch on it.
     */
    private int fragmentType = 0;

    public CaseEditorFragment() {
    }

    /**
     * CaseHearing goes in through putParcelable, and onViewCreated reads it back with get and a
     * cast; a null case is stored as null and later leaves editingCase unset.
     */
    public static CaseEditorFragment newInstance(int fragType, CaseHearing caseHearing) {
        CaseEditorFragment fragment = new CaseEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAG_TYPE_KEY, fragType);
        bundle.putParcelable(DATA_KEY, caseHearing);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setClickListener(OnClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the millis are restored here; the field texts are left to the views' own saved
        // state.
        if (savedInstanceState != null) {
            regDateMillis = savedInstanceState.getLong("REG_DATE");
            prevDateMillis = savedInstanceState.getLong("PREV_DATE");
            nextDateMillis = savedInstanceState.getLong("NEXT_DATE");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first removes the highlight from all three date fields, so only a date field
        // tapped in this same call ends up highlighted; the highlight then stays until the next
        // click.
        final int vID = v.getId();

        // TODO: Try to automate this. Instead of setting and clearing background manually for all edittexts
        regDateField.setBackgroundResource(R.drawable.edittext_test_drawable);
        prevDateField.setBackgroundResource(R.drawable.edittext_test_drawable);
        nextDateField.setBackgroundResource(R.drawable.edittext_test_drawable);

        switch (v.getId()) {
            case R.id.ic_clear_next_date:
                // Zeroing the millis is what marks the date as cleared; validateForm reads 0 as a
                // blank date, not the empty text.
                nextDateMillis = 0;
                nextDateField.setText("");
                break;

            case R.id.ic_clear_prev_date:
                prevDateMillis = 0;
                prevDateField.setText("");
                break;

            case R.id.et_reg_date:
                System.out.println("onCreateDialog1 : " + vID);
                // The picker always opens on today's date, not on the date already in the field;
                // selectedDateField tells dateSetListener where to store the picked value.
                selectedDateField = 0;
                regDateField.setBackgroundResource(R.drawable.edittext_selected);
                datePickerDialog = new DatePickerDialog(
                        getActivity(), R.style.datepicker, dateSetListener,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE));
                datePickerDialog.show();
                break;

            case R.id.et_prev_date:
                System.out.println("onCreateDialog2  : " + vID);
                selectedDateField = 1;
                prevDateField.setBackgroundResource(R.drawable.edittext_selected);
                datePickerDialog = new DatePickerDialog(
                        getActivity(), R.style.datepicker, dateSetListener,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE));
                datePickerDialog.show();
                break;

            case R.id.et_next_date:
                selectedDateField = 2;
                System.out.println("onCreateDialog3  : " + vID);
                nextDateField.setBackgroundResource(R.drawable.edittext_selected);
                datePickerDialog = new DatePickerDialog(
                        getActivity(), R.style.datepicker, dateSetListener,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE));
                datePickerDialog.show();
                break;

            // Both cancel buttons finish the host activity without saving anything.
            case R.id.btn_cancel_new_case:
            case R.id.btn_cancel_update:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;

            case R.id.btn_save_new_case:
                // The form is copied before validation runs; saveCase validates and stops without
                // inserting if a check fails.
                saveCase(collectCase(null));
                break;

            case R.id.btn_save_and_fee_edit:

                // Only the user types trial_user and subscribed_user get past this gate; any other
                // stored value, including no value, shows the premium dialog instead.
                String userType = PreferenceStore.getString(getActivity(), "current_user_type");
                Log.d("CaseEditorFragment", "onClick: Checking user type before allowing Add Fee Details feature access: userType=" + userType);

                if (!"trial_user".equals(userType) && !"subscribed_user".equals(userType)) {
                    if (getActivity() != null) {
                        PremiumDialogLauncher.launch(getActivity(), PremiumFeature.FEE_MANAGEMENT);

                        AnalyticsLogger.logEventWithItemName(
                                getActivity(),
                                AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN,
                                getString(R.string.from_add_new_screen));
                    }
                    // Returns from onClick entirely instead of breaking out of the switch, so
                    // nothing else runs for this click.
                    return;
                }

                // Check subscription status
                if (SubscriptionManager.getInstance().isSubscribed()) {
                    CaseHearing caseHearing = collectCase(null);
                    saveAndOpenFee(caseHearing);
                } else {
                    Intent intent = new Intent(getActivity(), SubscriptionPlansDialog.class);
                    intent.putExtra("PREMIUM_FEATURE", PremiumFeature.FEE_MANAGEMENT);
                    startActivity(intent);
                }
                break;


            case R.id.btn_update_case:
                // editingCase stays null when the update arguments carried no case, so the update
                // cannot run.
                if (editingCase != null) {
                    updateCase();
                } else {
                    Toast.makeText(getActivity(), "There seems to be an error. Try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its fields, across a configuration change such as
        // rotation.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because bindViews and the help popups look up views through it.
        rootView = inflater.inflate(R.layout.case_editor, container, false);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {

        // Position 0 is skipped, and every other position maps to the name one place lower; for
        // example picking position 3 of the court spinner sets courtNames.get(2).
        if (itemPosition == 0) {
            return;
        }

        final int nameIndex = itemPosition - 1;

        switch (parent.getId()) {
            case R.id.sp_court_name:
                Log.d("CaseEditorFragment", courtNames.get(nameIndex) + " court selected.");
                courtNameField.setText(courtNames.get(nameIndex));
                break;
            case R.id.sp_case_type:
                Log.d("CaseEditorFragment", caseTypeNames.get(nameIndex) + " case type selected.");
                // The case type is appended as " #name" and not swapped in, so picking twice
                // leaves both tags in the particular field.
                particularField.setText(particularField.getText() + " #" + caseTypeNames.get(nameIndex));
                break;
            case R.id.sp_stage:
                Log.d("CaseEditorFragment", stageNames.get(nameIndex) + " stage selected.");
                stageField.setText(stageNames.get(nameIndex));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the dates under the same keys that onActivityCreated reads back.
        outState.putLong("REG_DATE", regDateMillis);
        outState.putLong("PREV_DATE", prevDateMillis);
        outState.putLong("NEXT_DATE", nextDateMillis);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound first, since fillForm below and the spinner fills in the lookup
        // callback both write into them.
        bindViews();

        // The lookups load in the background; spinners stay empty until the callback fills them.
        loadLookups();

        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());

        if (getArguments() != null) {

            // Edit mode shows the registration date layout, the edit buttons and both disable
            // overlays above the previous and registration dates.
            if (getArguments().getInt(FRAG_TYPE_KEY) == TYPE_UPDATE_CASE) {
                fragmentType = TYPE_UPDATE_CASE;

                regDateLayout.setVisibility(View.VISIBLE);
                editCaseActionLayout.setVisibility(View.VISIBLE);
                prevDateDisableOverlay.setVisibility(View.VISIBLE);
                regDateDisableOverlay.setVisibility(View.VISIBLE);

                if (getArguments().get(DATA_KEY) != null) {
                    editingCase = (CaseHearing) getArguments().get(DATA_KEY);
                    fillForm(editingCase);
                    // fillForm only sets text, so the millis the validation and save use have to
                    // be copied from the case here.
                    prevDateMillis = editingCase.getPrevDate();
                    nextDateMillis = editingCase.getNextDate();
                    regDateMillis = editingCase.getRegDate();
                }

                // While the update help has not been marked as seen, extra space is shown and the
                // help popup runs; otherwise the form scrolls to its end after 500 ms, with the
                // large y value clamped by ScrollView to its bottom.
                if (!PreferenceStore.getBoolean(
                        getContext(),
                        "IS_HOW_TO_UPDATE_CASE_POPUP_SHOWN")) {
                    extraSpace.setVisibility(View.VISIBLE);
                    showUpdateCaseHelp();
                } else {
                    try {
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 5000);
                            }
                        }, 500);
                    } catch (Exception e) {
                        Log.e("CaseEditorFragment", "onViewCreated: Error during s oothly scrolling the scrollview " + e.getMessage());
                        e.printStackTrace();
                    }
                }

            } else if (getArguments().getInt(FRAG_TYPE_KEY) == TYPE_NEW_CASE) {
                // New-case mode shows the new-case buttons and hides the overlays, so every date
                // can be picked.
                fragmentType = TYPE_NEW_CASE;

                regDateLayout.setVisibility(View.VISIBLE);
                newCaseActionLayout.setVisibility(View.VISIBLE);
                prevDateDisableOverlay.setVisibility(View.GONE);
                regDateDisableOverlay.setVisibility(View.GONE);

                // Starts the chain of first-run help popups for the new-case form.
                showRegDateHelp();
            }
        }
    }

    /**
     * First popup in the chain reg date, then court and stage, then next date; each later one is
     * started only by the previous popup's dismiss listener, so once this flag is stored the two
     * later popups are never shown in new-case mode.
     */
    private void showRegDateHelp() {

        if (PreferenceStore.getBoolean(getContext(), "IS_WHAT_IS_REG_DATE_POPUP_SHOWN")) {
            return;
        }

        String popupAlign = "CENTER";
        // Orientation is read from the application configuration: portrait centers the popup and
        // any other orientation aligns it left.
        int currentOrientation = LmdApplication.getContext().getResources().getConfiguration().orientation;

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            popupAlign = "CENTER";
        } else {
            popupAlign = "LEFT";
        }

        try {
            final String finalPopupAlign = popupAlign;
            // Posted so the scroll runs after layout, when the spinner's top position is known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, courtSpinner.getTop());
                    // The 300 ms delay lets the smooth scroll move the field into place before the
                    // popup is anchored to it.
                    rootView.findViewById(R.id.et_reg_date).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(rootView.findViewById(R.id.et_reg_date),
                                    getString(R.string.help_overlay_reg_date_info),
                                    getString(R.string.got_it), Gravity.BOTTOM | Gravity.CENTER, finalPopupAlign, 0,
                                    new PopupCallback() {
                                        @Override
                                        public void onPopupAction(View view, boolean isChecked, Bundle data) {
                                            // The flag is stored only when the user ticks the
                                            // checkbox; a plain dismiss leaves the popup to show
                                            // again next time.
                                            if (isChecked) {
                                                PreferenceStore.putBoolean(getActivity(), "IS_WHAT_IS_REG_DATE_POPUP_SHOWN", true);
                                            }
                                        }
                                    }, new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Dismissing this popup, ticked or not, moves on to
                                            // the court and stage help.
                                            showCourtStageHelp();
                                        }
                                    });
                        }
                    }, 300);
                }
            });
        } catch (Exception e) {
            Log.e("CaseEditorFragment", "onViewCreated: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Second popup in the chain, anchored to the court spinner and started from the registration
     * date popup's dismiss listener.
     */
    private void showCourtStageHelp() {

        if (PreferenceStore.getBoolean(getContext(), "IS_HOW_TO_MANAGE_COURTS_STAGE_POPUP_SHOWN")) {
            return;
        }

        try {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls 100 dp past the court spinner's bottom, with dpToPx turning dp into
                    // pixels, so room is left for the popup under the spinner.
                    scrollView.smoothScrollTo(0, courtSpinner.getBottom() + (int) AppUtils.dpToPx(100));
                    rootView.findViewById(R.id.sp_court_name).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(rootView.findViewById(R.id.sp_court_name),
                                    getString(R.string.help_overlay_manage_courts_stages_dropdown_info),
                                    getString(R.string.got_it), Gravity.BOTTOM, "CENTER", 0,
                                    new PopupCallback() {
                                        @Override
                                        public void onPopupAction(View view, boolean isChecked, Bundle data) {
                                            if (isChecked) {
                                                PreferenceStore.putBoolean(getActivity(), "IS_HOW_TO_MANAGE_COURTS_STAGE_POPUP_SHOWN", true);
                                            }
                                        }
                                    }, new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            showNextDateEntryHelp();
                                        }
                                    });
                        }
                    }, 300);
                }
            });
        } catch (Exception e) {
            Log.e("CaseEditorFragment", "onViewCreated: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Last popup in the chain; it passes no dismiss listener, so nothing follows it.
     */
    private void showNextDateEntryHelp() {

        if (PreferenceStore.getBoolean(getContext(), "IS_ENTERING_NEXT_DATE_WILL_CREATE_ENTRY_POPUP_SHOWN")) {
            return;
        }

        int currentOrientation = LmdApplication.getContext().getResources().getConfiguration().orientation;
        try {
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    // Scrolling by the view's own height moves down one screen; in landscape the
                    // extra full scroll reaches the very bottom where the next date field sits.
                    scrollView.smoothScrollTo(0, scrollView.getHeight());

                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        scrollToBottom();
                    }

                    rootView.findViewById(R.id.et_next_date).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(rootView.findViewById(R.id.et_next_date),
                                    getString(R.string.help_overlay_entering_next_date_will_create_entry_info),
                                    getString(R.string.got_it), Gravity.BOTTOM, "CENTER", 0,
                                    new PopupCallback() {
                                        @Override
                                        public void onPopupAction(View view, boolean isChecked, Bundle data) {
                                            if (isChecked) {
                                                PreferenceStore.putBoolean(getActivity(), "IS_ENTERING_NEXT_DATE_WILL_CREATE_ENTRY_POPUP_SHOWN", true);
                                            }
                                        }
                                    }, null);
                        }
                    }, 300);
                }
            });
        } catch (Exception e) {
            Log.e("CaseEditorFragment", "onViewCreated: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Looks up all views from rootView, sets fonts, and wires listeners; the spinners and every
     * clickable view report back to this fragment.
     */
    private void bindViews() {
        scrollView = rootView.findViewById(R.id.sc_case_editor_scroll_view);
        extraSpace = rootView.findViewById(R.id.space_extra_for_help_overlay);
        regDateLayout = rootView.findViewById(R.id.ll_register_date_layout);
        newCaseActionLayout = rootView.findViewById(R.id.ll_new_case_action_btn_layout);
        editCaseActionLayout = rootView.findViewById(R.id.ll_edit_case_action_btn_layout);
        regDateField = rootView.findViewById(R.id.et_reg_date);
        prevDateField = rootView.findViewById(R.id.et_prev_date);

        courtNameField = rootView.findViewById(R.id.et_court_name);
        caseNoField = rootView.findViewById(R.id.et_case_no);
        partyNameField = rootView.findViewById(R.id.et_party_name);
        particularField = rootView.findViewById(R.id.et_particular);
        yearField = rootView.findViewById(R.id.et_year);
        stageField = rootView.findViewById(R.id.et_stage);
        nextDateField = rootView.findViewById(R.id.et_next_date);

        prevDateDisableOverlay = rootView.findViewById(R.id.ll_prev_date_disable_overlay);
        regDateDisableOverlay = rootView.findViewById(R.id.ll_reg_date_disable_overlay);

        prevDateErrorLayout = rootView.findViewById(R.id.layout_prev_date_error);
        nextDateErrorLayout = rootView.findViewById(R.id.layout_next_date_error);
        // Both date error layouts start hidden and are shown only by validateForm.
        prevDateErrorLayout.setVisibility(View.GONE);
        nextDateErrorLayout.setVisibility(View.GONE);
        regDateErrorText = rootView.findViewById(R.id.tv_reg_date_error);
        // Each error layout holds its own child with id tv_error, so each lookup is scoped to its
        // layout to get two separate text views.
        prevDateErrorText = prevDateErrorLayout.findViewById(R.id.tv_error);
        nextDateErrorText = nextDateErrorLayout.findViewById(R.id.tv_error);

        FontHelper.setEditTextFont(getActivity(), regDateField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), prevDateField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), courtNameField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), caseNoField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), partyNameField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), particularField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), yearField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), stageField, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(), nextDateField, "ObjektivMk1_Trial_Rg.ttf");

        clearPrevDateIcon = rootView.findViewById(R.id.ic_clear_prev_date);
        clearNextDateIcon = rootView.findViewById(R.id.ic_clear_next_date);

        saveNewCaseButton = rootView.findViewById(R.id.btn_save_new_case);
        cancelNewCaseButton = rootView.findViewById(R.id.btn_cancel_new_case);
        saveAndFeeButton = rootView.findViewById(R.id.btn_save_and_fee_edit);
        updateCaseButton = rootView.findViewById(R.id.btn_update_case);
        cancelUpdateButton = rootView.findViewById(R.id.btn_cancel_update);

        FontHelper.setButtonFont(getActivity(), cancelNewCaseButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), saveNewCaseButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), saveAndFeeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), updateCaseButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), cancelUpdateButton, "ObjektivMk1_Trial_Rg.ttf");

        courtSpinner = rootView.findViewById(R.id.sp_court_name);
        caseTypeSpinner = rootView.findViewById(R.id.sp_case_type);
        stageSpinner = rootView.findViewById(R.id.sp_stage);
        courtSpinner.setOnItemSelectedListener(this);
        caseTypeSpinner.setOnItemSelectedListener(this);
        stageSpinner.setOnItemSelectedListener(this);

        // Removing the key listener and focus blocks typing, and a non-focusable view turns the
        // first tap into a click, which opens the picker in onClick.
        regDateField.setKeyListener(null);
        regDateField.setFocusable(false);
        prevDateField.setKeyListener(null);
        prevDateField.setFocusable(false);
        nextDateField.setKeyListener(null);
        nextDateField.setFocusable(false);

        clearPrevDateIcon.setOnClickListener(this);
        clearNextDateIcon.setOnClickListener(this);

        regDateField.setOnClickListener(this);
        prevDateField.setOnClickListener(this);
        nextDateField.setOnClickListener(this);

        cancelNewCaseButton.setOnClickListener(this);
        saveNewCaseButton.setOnClickListener(this);
        saveAndFeeButton.setOnClickListener(this);

        cancelUpdateButton.setOnClickListener(this);
        updateCaseButton.setOnClickListener(this);
    }

    private void loadLookups() {
        // The task delivers the case types, courts and stages in one callback; fields and spinners
        // are only touched there.
        ManageCaseSettingsTask settingsTask = new ManageCaseSettingsTask(-1, 40, null, null, null, new ManageCaseSettingsTask.OnSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(List<CaseType> caseTypeList, List<Court> courts, List<CaseStage> stages) {
                CaseEditorFragment.this.caseTypes = caseTypeList;
                CaseEditorFragment.this.courts = courts;
                CaseEditorFragment.this.stages = stages;

                // Sorting happens before the name lists are built, so spinner order and model list
                // order match.
                ListSorter.sortCourts(CaseEditorFragment.this.courts);
                ListSorter.sortCaseTypes(CaseEditorFragment.this.caseTypes);
                ListSorter.sortStages(CaseEditorFragment.this.stages);

                populateCourtSpinner();
                populateCaseTypeSpinner();
                populateStageSpinner();

            }
        });

        settingsTask.execute(null, null, null);
    }

    /**
     * Builds the court name list from the sorted courts and sets a new adapter each time it runs.
     */
    private void populateCourtSpinner() {
        courtNames = new ArrayList<>();

        for (Court court : courts) {
            courtNames.add(court.getCourtName());
        }

        courtAdapter = new SpinnerAdapter(getActivity(), -1, courtNames, null);
        courtSpinner.setAdapter(courtAdapter);
    }

    private void populateCaseTypeSpinner() {
        caseTypeNames = new ArrayList<>();

        for (CaseType caseType : caseTypes) {
            caseTypeNames.add(caseType.getCaseType());
        }

        caseTypeAdapter = new SpinnerAdapter(getActivity(), -1, caseTypeNames, null);
        caseTypeSpinner.setAdapter(caseTypeAdapter);
    }

    private void populateStageSpinner() {
        stageNames = new ArrayList<>();

        for (CaseStage stage : stages) {
            stageNames.add(stage.getStageTitle());
        }

        stageAdapter = new SpinnerAdapter(getActivity(), -1, stageNames, null);
        stageSpinner.setAdapter(stageAdapter);
    }

    /**
     * Sets display text only, with dates formatted by DateFormats.formatDate; the millis fields
     * are assigned by the caller.
     */
    private void fillForm(CaseHearing destCase) {
        regDateField.setText(DateFormats.formatDate(destCase.getRegDate()));
        prevDateField.setText(DateFormats.formatDate(destCase.getPrevDate()));
        courtNameField.setText(destCase.getCourtName());
        caseNoField.setText(destCase.getCaseNo());
        partyNameField.setText(destCase.getPartyName());
        particularField.setText(destCase.getParticular());
        yearField.setText(destCase.getYear());
        stageField.setText(destCase.getStage());
        nextDateField.setText(DateFormats.formatDate(destCase.getNextDate()));
    }

    /**
     * Fills the given case, or a new one when null, from the form text and the millis fields; the
     * date text is read but the stored dates always come from the millis.
     */
    private CaseHearing collectCase(CaseHearing destCase) {
        // Create a new or re-use obj provided

        if (destCase == null) {
            destCase = new CaseHearing();
        }

        String regDateStr = regDateField.getText().toString();
        String prevDateStr = prevDateField.getText().toString();
        String courtNameStr = courtNameField.getText().toString();
        String caseNoStr = caseNoField.getText().toString();
        String partyNameStr = partyNameField.getText().toString();
        String particularStr = particularField.getText().toString();
        String yearStr = yearField.getText().toString();
        String stageStr = stageField.getText().toString();
        String nextDateStr = nextDateField.getText().toString();

        // In edit mode the id of the case being edited is copied, so the update task can match the
        // record; a new case keeps its default id.
        if (fragmentType == TYPE_UPDATE_CASE) {
            destCase.setCaseId(editingCase.getCaseId());
        }

        destCase.setRegDate(regDateMillis);
        destCase.setPrevDate(prevDateMillis);
        destCase.setCourtName(courtNameStr);
        destCase.setCaseNo(caseNoStr);
        destCase.setPartyName(partyNameStr);
        destCase.setParticular(particularStr);
        destCase.setYear(yearStr);
        destCase.setStage(stageStr);
        destCase.setNextDate(nextDateMillis);

        return destCase;
    }

    /**
     * Edit-mode help, shown when the form opens for updating; it points at the next date field and
     * starts no further popup.
     */
    private void showUpdateCaseHelp() {

        if (PreferenceStore.getBoolean(getContext(), "IS_HOW_TO_UPDATE_CASE_POPUP_SHOWN")) {
            return;
        }

        int currentOrientation = LmdApplication.getContext().getResources().getConfiguration().orientation;

        try {
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    // Same scroll steps as the next-date help: one screen down, and in landscape a
                    // full scroll to the bottom.
                    scrollView.smoothScrollTo(0, scrollView.getHeight());

                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        scrollToBottom();
                    }

                    rootView.findViewById(R.id.et_next_date).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Gravity.TOP places this popup above the next date field and not
                            // below it as in the new-case help.
                            showPopup(rootView.findViewById(R.id.et_next_date),
                                    getString(R.string.choose_next_date_to_update_overlay_text),
                                    getString(R.string.got_it), Gravity.TOP, "CENTER", 0,
                                    new PopupCallback() {
                                        @Override
                                        public void onPopupAction(View view, boolean isChecked, Bundle data) {
                                            if (isChecked) {
                                                PreferenceStore.putBoolean(getActivity(), "IS_HOW_TO_UPDATE_CASE_POPUP_SHOWN", true);
                                            }
                                        }
                                    }, null);
                        }
                    }, 300);
                }
            });
        } catch (Exception e) {
            Log.e("CaseEditorFragment", "onViewCreated: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * The packageName argument carries the popup gravity: 0 becomes Gravity.BOTTOM and any other
     * value is passed on as is, and a null button text becomes the got it string.
     */
    private void showPopup(View anchorView, String message, String buttonText, int packageName, String popAlignment, float xOffsetDip, PopupCallback callback, PopupWindow.OnDismissListener onDismissListener) {
        try {
            if (getActivity() != null) {
                int gravity = packageName == 0 ? Gravity.BOTTOM : packageName;
                PopupWindow window = PopupHelper.showHelpOverlay(getActivity(), anchorView, message,
                        getString(R.string.don_t_show_this_dialog_again),
                        buttonText != null ? buttonText : getString(R.string.got_it),
                        gravity,
                        popAlignment, xOffsetDip, callback);

                // The dismiss listener is attached only when the helper returned a window and a
                // listener was given; the next-date and update helps pass none.
                if (window != null && onDismissListener != null) {
                    window.setOnDismissListener(onDismissListener);
                }
            }
        } catch (Exception e) {
            Log.e("CaseEditorFragment", "showPopup: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Validation runs before the analytics event, so the event is logged only for forms that pass
     * every check.
     */
    private void saveCase(@NonNull CaseHearing caseToSave) {

        if (!validateForm()) {
            return;
        }

        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_CASE_PRESSED);

        InsertCaseTask insertCaseTask = new InsertCaseTask(caseToSave, new InsertCaseTask.OnCaseSavedListener() {

            @Override
            public void onCaseSaved(CaseHearing caseHearing) {
                // Notify pending fragments waiting for changes
                EventBus eventBus = EventBus.getDefault();
                // Event code 0 is posted for a new case so screens listening on the default
                // EventBus can refresh.
                eventBus.post(new CaseChangedEvent(0));

                // Finishes the host only while it is still alive, since the callback may arrive
                // after the activity has gone.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        insertCaseTask.execute(null, null, null);
    }

    /**
     * Same path as saveCase, but after the insert it opens the details screen for the new case and
     * then finishes the host.
     */
    private void saveAndOpenFee(final CaseHearing caseToSave) {

        if (!validateForm()) {
            return;
        }

        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SAVE_N_OPEN_FEE_INSTALLMENT_PRESSED);

        InsertCaseTask insertCaseTask = new InsertCaseTask(caseToSave, new InsertCaseTask.OnCaseSavedListener() {
            @Override
            public void onCaseSaved(CaseHearing caseHearing) {

                // Notify pending fragments waiting for changes
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new CaseChangedEvent(0));

                // Start AddCaseDetailsActivity with the created case
                Intent intent = new Intent(getActivity(), AddCaseDetailsActivity.class);
                // Uses the id from the case handed back by the insert task, so the details screen
                // opens on the stored record.
                intent.putExtra("case_id", caseHearing.getCaseId());
                startActivity(intent);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        insertCaseTask.execute(null, null, null);
    }

    /**
     * Clears all earlier errors, then runs the checks in order and stops at the first failure,
     * showing only that error; most failures scroll to the top, while the two next-date order
     * checks leave the scroll where it is.
     */
    private boolean validateForm() {
        clearErrors();

        // A registration date is required; 0 means the user never picked one or it came in unset.
        if (regDateMillis == 0) {
            regDateField.setError("This is a required field.");
            regDateErrorText.setText(getString(R.string.this_is_mandatory_field));
            regDateErrorText.setVisibility(View.VISIBLE);
            scrollToTop();
            return false;
        }

        // Fails when the previous date is after the registration date; for example reg 1000 and
        // prev 2000 fails, while an unset prev of 0 always passes.
        if (regDateMillis < prevDateMillis) {
            prevDateField.setError(getString(R.string.prev_date_should_come_before_reg_date));
            prevDateErrorText.setText(getString(R.string.prev_date_should_come_before_reg_date));
            prevDateErrorLayout.setVisibility(View.VISIBLE);
            scrollToTop();
            return false;
        }

        // At least one of the previous and next dates is needed; the error sits on the previous
        // date for a new case and on the next date in edit mode.
        if (prevDateMillis == 0 && nextDateMillis == 0) {

            if (fragmentType == TYPE_NEW_CASE) {
                prevDateField.setError(getString(R.string.prev_next_date_both_cant_be_blank));
                prevDateErrorText.setText(getString(R.string.prev_next_date_both_cant_be_blank));
                prevDateErrorLayout.setVisibility(View.VISIBLE);
            } else {
                nextDateField.setError(getString(R.string.prev_next_date_both_cant_be_blank));
                nextDateErrorText.setText(getString(R.string.prev_next_date_both_cant_be_blank));
                nextDateErrorLayout.setVisibility(View.VISIBLE);
            }

            scrollToTop();
            return false;
        }

        // A set next date has to be strictly after the previous date; prev 5000 with next 5000
        // fails because equal values count as not after.
        if (nextDateMillis != 0 && (prevDateMillis >= nextDateMillis)) {
            nextDateField.setError(getString(R.string.next_date_cant_come_before_prev_date));
            nextDateErrorText.setText(getString(R.string.next_date_cant_come_before_prev_date));
            nextDateErrorLayout.setVisibility(View.VISIBLE);
            return false;
        }

        // Case number and party name count as blank when they hold only whitespace.
        if (caseNoField.getText() == null || caseNoField.getText().toString().trim().equals("")) {
            caseNoField.setError(getString(R.string.case_no_is_manadatory));
            scrollToTop();
            return false;
        }

        if (partyNameField.getText() == null || partyNameField.getText().toString().trim().equals("")) {
            partyNameField.setError(getString(R.string.party_name_feild_is_mandatory));
            scrollToTop();
            return false;
        }

        // A set next date has to be strictly after the registration date as well; a next date on
        // the same millis as reg fails.
        if (nextDateMillis != 0 && (nextDateMillis <= regDateMillis)) {
            nextDateField.setError(getString(R.string.next_date_cant_come_before_reg_date));
            nextDateErrorText.setText(getString(R.string.next_date_cant_come_before_reg_date));
            nextDateErrorLayout.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * Clears error marks on the five fields that validateForm can flag, and hides the three date
     * error views.
     */
    private void clearErrors() {

        regDateField.setError(null);
        regDateErrorText.setVisibility(View.GONE);

        prevDateField.setError(null);
        prevDateErrorLayout.setVisibility(View.GONE);

        nextDateField.setError(null);
        nextDateErrorLayout.setVisibility(View.GONE);

        caseNoField.setError(null);

        partyNameField.setError(null);
    }

    /**
     * Posted so the full scroll uses the view's size after the pending layout.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * The form is copied into a new object, so editingCase stays as the before-state handed to the
     * update task next to the new values.
     */
    private void updateCase() {

        updatedCase = collectCase(new CaseHearing());

        // Validation runs after the copy; on failure updatedCase holds the rejected values but
        // nothing is written.
        if (!isFormValid()) {
            return;
        }

        UpdateCaseTask updateCaseTask = new UpdateCaseTask(getActivity(),
                editingCase, updatedCase, new UpdateCaseTask.UpdateCaseCallback() {
            @Override
            public void onCaseUpdated(CaseHearing updatedCase) {
                // The toast uses the application context, so it still shows if the fragment has
                // been detached by the time the update finishes.
                Toast.makeText(LmdApplication.getInstance(), LmdApplication.getInstance().getString(R.string.case_updated_successfully), Toast.LENGTH_SHORT).show();

                // Notify pending fragments waiting for changes
                EventBus eventBus = EventBus.getDefault();
                // Event code 2 is posted for an updated case, in place of the 0 used after an
                // insert.
                eventBus.post(new CaseChangedEvent(2));

                // Instead of finishing the host, the update reports back through the click
                // callback, passing the update button as the clicked view.
                if (clickListener != null) {
                    clickListener.onClick(updateCaseButton);
                }
            }
        });
        updateCaseTask.execute(null, null, null);
    }

    /**
     * Returns the same result as validateForm.
     */
    private boolean isFormValid() {
        if (!validateForm()) {
            return false;
        }
        return true;
    }

    /**
     * One listener serves all three date fields; selectedDateField, set when the field was tapped,
     * picks which millis value and text are updated, and the picked field's error is cleared at
     * once.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

            selectedYear = year;
            selectedMonth = month;
            selectedDay = dayOfMonth;

            // The month from the picker is zero-based and is passed to DateFormats unchanged for
            // both the millis and the display text.
            if (selectedDateField == 0) {
                regDateMillis = DateFormats.toEpochMillis(dayOfMonth, month, year);
                regDateField.setText(DateFormats.formatDateFromParts(selectedDay, selectedMonth, selectedYear));
                regDateField.setError(null);
                regDateErrorText.setVisibility(View.GONE);

            } else if (selectedDateField == 1) {
                prevDateMillis = DateFormats.toEpochMillis(dayOfMonth, month, year);
                prevDateField.setText(DateFormats.formatDateFromParts(selectedDay, selectedMonth, selectedYear));
                prevDateField.setError(null);
                prevDateErrorLayout.setVisibility(View.GONE);

            } else if (selectedDateField == 2) {
                nextDateMillis = DateFormats.toEpochMillis(dayOfMonth, month, year);
                nextDateField.setText(DateFormats.formatDateFromParts(selectedDay, selectedMonth, selectedYear));
                nextDateField.setError(null);
                nextDateErrorLayout.setVisibility(View.GONE);
            }
        }
    };
}
