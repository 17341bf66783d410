/*
 * Shows every hearing entry of one case in a vertical list and drives the actions offered on it:
 * notes, editing, printing, messaging, reminders, reactivating, and deleting entries or the whole
 * case. Database work runs on background threads or in ManageCasesTask, and results come back to
 * the main thread through a Handler created there or through listener callbacks. The fragment is
 * an EventBus subscriber between onAttach and onDetach. Each change it makes posts a
 * CaseChangedEvent, which it receives itself and answers by reloading the list. When a reload
 * finds no entries left, it deletes the whole case and closes the host activity.
 */
package app.sylarel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;
import com.tortetra.kshitij.print.PrintFileViewerActivity;
import com.tortetra.kshitij.ui.EditCaseActivity;
import com.tortetra.kshitij.ui.NoteActivity;

import app.about.SelectTemplateFragment;
import app.adapter.CaseDetailsAdapter;
import app.adapter.CaseSectionAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.cases.CustomListDialogFragment;
import app.cases.ReminderDialogFragment;
import app.cases.WarningInputDialog;
import app.casedata.CaseCommonDataLoader;
import app.casedata.ManageCasesTask;
import app.casedb.dao.CaseCommonDataDao;
import app.casedb.dao.CaseDao;
import app.casedb.dao.CaseRecordDao;
import app.casedb.dao.CaseStatusDao;
import app.casedb.dao.ContactForCaseDao;
import app.casedb.dao.NoteDao;
import app.casedetails.CaseDetailsPrintHelper;
import app.casedetails.DateDescendingComparator;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;
import app.casedetails.PremiumDialogLauncher;
import app.court.model.CaseContactLink;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.court.model.Contact;
import app.enums.AccountStatus;
import app.enums.PremiumFeature;
import app.court.record.CaseInfo;
import app.subscription.SubscriptionManager;
import app.events.CaseChangedEvent;
import app.events.FabPressedEvent;
import app.events.NoteCaseChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllHearingsFragment extends Fragment {
    private static final String TAG = "AllHearingsFragment";

    /**
     * Id of the case whose entries are listed; read from the "case_id" argument and used for every
     * query, note launch and event match.
     */
    private long caseId;
    /**
     * Holds the most recent list-loading task; each loadCases call replaces it.
     */
    private ManageCasesTask caseTask;
    private RecyclerView recyclerView;
    /**
     * Case passed in the "case_entity" argument; supplies the party name and case number for
     * reminders and is handed to the message template screen.
     */
    private CaseHearing caseEntity;
    /**
     * Entries shown by the adapter; loadCases swaps in a new sorted list, and adapter positions
     * index into it.
     */
    private List<CaseHearing> cases = new ArrayList<>();
    private CaseDetailsAdapter adapter;
    private CaseDetailsAdapter.OnItemActionListener adapterListener;
    /**
     * Sections chosen for printing. The same set is given to the section dialog's adapter and read
     * by sectionDialogListener, and it is reset to APP_INFO alone each time the dialog opens.
     */
    private final Set<CaseSectionAdapter.CaseSection> selectedSections = new HashSet<>();
    /**
     * HTML built by the print thread and read on the main thread when the print viewer is
     * launched.
     */
    private String printHtml;
    private LmdDatabase database;

    /**
     * Shows the reminder dialog on the activity's fragment manager; does nothing once the fragment
     * is detached, since there is no activity to host it.
     */
    protected void showSetReminderDialog(String caseTitle, String caseRefNo) {
        if (null == getActivity()) return;
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        ReminderDialogFragment.newInstance(caseTitle,caseRefNo).show(fm.beginTransaction(), "CUSTOM_SET_REMINDER_DIALOG_TAG");
    }

    /**
     * Registering here and unregistering in onDetach keeps one registration per attachment;
     * EventBus throws if the same subscriber is registered twice.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Every CaseChangedEvent, including the ones this fragment posts after reactivating or
     * deleting, triggers a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseCrudEventOccurred(CaseChangedEvent event) {
        Log.d(TAG, "Case CRUD event received in AllHearingsFragment Refreshing Adapter");
        loadCases();
    }

    /**
     * Android recreates fragments through this no-argument constructor, so data must come through
     * newInstance arguments rather than constructor parameters.
     */
    public AllHearingsFragment() {
    }

    /**
     * Arguments stored under "case_id" and "case_entity" survive recreation and are read back in
     * onCreate.
     */
    public static AllHearingsFragment newInstance(long caseId, CaseHearing caseEntity) {
        AllHearingsFragment fragment = new AllHearingsFragment();
        Bundle args = new Bundle();
        args.putLong("case_id", caseId);
        args.putParcelable("case_entity", caseEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments caseId stays 0 and caseEntity stays null.
        if (getArguments() != null) {
            caseId = getArguments().getLong("case_id");
            caseEntity = getArguments().getParcelable("case_entity");
        }
        database = LmdDatabase.getInstance(LmdApplication.getInstance().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_case_entries, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a FAB event of type 1 opens notes; other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFabPressedEvent(FabPressedEvent fabPressedEvent) {
        Log.d(TAG, "onFabPressedEvent event received.");
        if (null != fabPressedEvent) {
            if (fabPressedEvent.getType() == 1) {
                openNotes();
            }
        }
    }

    /**
     * Types 0 and 2 flag all entries and type 3 unflags them, but only when the event's case id
     * equals this fragment's caseId; any other type or case leaves the list untouched. For
     * example, a type 2 event for this case calls setCasesSelected(true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteUpdated(NoteCaseChangedEvent noteCaseChangedEvent) {
        Log.d(TAG, "onNoteUpdated event received.");
        if (null != noteCaseChangedEvent) {
            boolean isFlagged = false;
            if (noteCaseChangedEvent.getType() == 0 || noteCaseChangedEvent.getType() == 2) {
                if (caseId == noteCaseChangedEvent.getCaseId()) {
                    isFlagged = true;
                } else {
                    return;
                }
            } else if (noteCaseChangedEvent.getType() == 3) {
                if (caseId == noteCaseChangedEvent.getCaseId()) {
                    isFlagged = false;
                } else {
                    return;
                }
            } else {
                return;
            }
            setCasesSelected(isFlagged);
        }
    }

    /**
     * Closes any delete confirmation still shown in the child fragment manager each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        dismissDialogOnPause("DELETE_CASE_ENTRIES_DIALOG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The RecyclerView must exist before loadCases runs, since its callback sets the adapter
        // on it.
        initRecyclerView(view);

        // The listener is built before loadCases so each adapter created there receives it.
        adapterListener = new CaseDetailsAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int val, View v) {
                // Chip and status actions are handled only when the reported position is 0;
                // ll_update_next_date there opens cases.get(0), the first entry after sorting.
                if (val == 0) {
                    switch (v.getId()) {
                        case R.id.chip_note:
                            openNotes();
                            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.NOTE_CHIP_PRESSED);
                            break;
                        case R.id.ll_update_next_date:
                            openEditCase(cases.get(val));
                            break;
                        case R.id.chip_print:
                            requestPrintPermission();
                            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.PRINT_CHIP_PRESSED);
                            break;
                        case R.id.chip_send_msg:
                            checkContactAndSendMessage();
                            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SEND_MESSAGE_CHIP_PRESSED);
                            break;
                        case R.id.chip_set_reminder:
                            showSetReminderDialog(caseEntity.getPartyName(),caseEntity.getCaseNo());
                            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.REMINDER_CHIP_PRESSED);
                            break;
                        case R.id.iv_edit_case_status:
                            showMarkActiveDialog();
                            break;
                    }
                }
                // These checks run after the position-0 switch as well, so the print, edit and
                // delete icons act for any non-negative position including 0.
                if (v.getId() == R.id.iv_print) {
                    requestPrintPermission();
                } else if (val >= 0 && v.getId() == R.id.iv_edit) {
                    openEditCase(cases.get(val));
                } else if (val >= 0 && v.getId() == R.id.iv_delete) {
                    onDeleteClicked(5, cases.get(val));
                }
            }

            @Override
            public void onNoteClick(int val, View v) {
                // Position 1 with the note icon opens notes; any other click edits the entry at
                // that position.
                if (val == 1 && v.getId() == R.id.iv_note) {
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.NOTE_ICON_PRESSED);
                    openNotes();
                } else {
                    openEditCase(cases.get(val));
                }
            }
        };

        // loadCaseStatus runs here and again inside loadCases; a status that arrives before any
        // adapter exists is dropped, so the second call re-applies it to each new adapter.
        loadCases();
        loadCaseStatus();

        // Dismisses any section dialog still attached to the activity when this view is built.
        dismissSectionDialog();
    }

    /**
     * Gated by subscription: without contact association, the premium plan dialog shows instead.
     * Otherwise contact links are read on a new thread and the outcome is posted back through the
     * handler below.
     */
    private void checkContactAndSendMessage() {
        if (SubscriptionManager.getInstance().isContactAssociationEnabled() == false) {
            showFeaturePlan(PremiumFeature.CONTACT_ASSOCIATION);
            return;
        }
        final Runnable hideLoader = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Current thread is 788: " + Thread.currentThread().getName());
                showSendMessageDialog();
            }
        };
        final Runnable warnMissingContact = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Current thread is 789: " + Thread.currentThread().getName());
                Toast.makeText(getContext(), "Please add client contact before sending message.", Toast.LENGTH_LONG).show();
            }
        };

        // The Handler binds to the calling thread's Looper, here the main thread, so the toast and
        // the dialog run on it rather than on the worker thread.
        Handler hideHandler = new Handler();
        LmdDatabase db = LmdDatabase.getInstance(getContext());

        new Thread(new Runnable() {
            public void run() {

                ContactForCaseDao contactForCaseDao = db.contactForCaseDao();

                List<CaseContactLink> links = contactForCaseDao.findByCaseId(caseId);
                // A null or empty link list means no client contact, so a toast warns instead of
                // opening the template screen.
                if (links == null || links.size() == 0) {
                    hideHandler.postDelayed(warnMissingContact, 0);
                } else {
                    hideHandler.postDelayed(hideLoader, 0);
                }
            }
        }).start();
    }

    /**
     * Adds the template fragment into the activity's fragment_container on the back stack, so Back
     * removes it; passes the case id, its entity and the current entry list.
     */
    private void showSendMessageDialog() {
        if (null == getActivity() || getActivity().isFinishing()) return;

        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SelectTemplateFragment frag = SelectTemplateFragment.newInstance(caseId, caseEntity, cases);
        ft.addToBackStack(null);
        ft.add(R.id.fragment_container, frag, "SEND_MESSAGE_DIALOG");
        ft.commit();
    }

    /**
     * Looks up a DialogFragment by tag in the child fragment manager and dismisses it if present;
     * a missing tag does nothing.
     */
    private void dismissDialogOnPause(String dialogTag) {
        getChildFragmentManager().beginTransaction();
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag(dialogTag);
        if (null != dialog) {
            Log.d(TAG, "dismissing " + dialogTag + " dialog due onPause being called for AllHearingsFragment");
            dialog.dismiss();
        }
    }


    /**
     * Sets the flag on every loaded entry and mirrors it in the adapter's highlight; before the
     * first load the list is empty and the adapter null, so nothing changes.
     */
    private void setCasesSelected(boolean isFlagged) {
        for (CaseHearing kase : cases) {
            kase.setFlagged(isFlagged);
        }
        if (null != adapter) {
            adapter.setHighlighted(isFlagged);
        }
    }

    /**
     * Reactivation asks for a confirmation code; the typed text must equal "1234", ignoring case,
     * before the status is changed.
     */
    private void showMarkActiveDialog() {
        final String alertTitle = getString(R.string.are_you_sure_mark_case_active);
        final String alertMessage = getString(R.string.please_enter_code_below_to_mark_case_active_again, "1234");
        final String hint = null;
        final String leftButtonCaption = getString(R.string.cancel);
        final String rightButtonCaption = getString(R.string.mark_active);
        Bundle inputDialogMetaData = new Bundle();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        WarningInputDialog warningInputDialog = WarningInputDialog.newInstance(200, alertTitle, alertMessage, hint, 1, rightButtonCaption, leftButtonCaption, inputDialogMetaData);
        warningInputDialog.setListener(new WarningInputDialog.InputDialogListener() {
            @Override
            public void onHorizontalNegativeClick(DialogFragment dialog, View v, boolean isChecked, Bundle metaData) {
                super.onHorizontalNegativeClick(dialog, v, isChecked, metaData);
            }

            @Override
            public void onHorizontalPositiveClick(DialogFragment dialog, View v, boolean isChecked, Bundle metaData) {
                // Without metadata a wrong-code toast shows; a present but wrong code returns with
                // no toast and without calling the superclass handler.
                if (metaData != null) {
                    String firstString = metaData.getString("first_textbox_text");
                    if (null == firstString || !firstString.equalsIgnoreCase("1234")) return;
                    // Calling the superclass only after the code check means the dialog's default
                    // positive handling runs only for the right code.
                    super.onHorizontalPositiveClick(dialog, v, isChecked, metaData);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            CaseCommonDataDao caseCommonDataDao = database.caseCommonDataDao();
                            AccountStatus status = AccountStatus.ACTIVE;
                            // Writes ACTIVE's code and name with an empty third value and the
                            // current time, then posts CaseChangedEvent(2), which makes this
                            // fragment reload on the main thread.
                            caseCommonDataDao.updateCaseStatus(caseId, status.getCode(), status.toString(), "", System.currentTimeMillis());
                            EventBus.getDefault().post(new CaseChangedEvent(2));
                        }
                    }).start();
                    // The toast shows at once, without waiting for the background update to
                    // finish.
                    Toast.makeText(getContext(), getString(R.string.case_updated_successfully), Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(getContext(), getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
        warningInputDialog.setHints(getString(R.string.enter_code_here), null);
        warningInputDialog.setIconResId(R.drawable.ic_warning);
        warningInputDialog.setInputTypes(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER);
        warningInputDialog.show(ft, "MARK_CASE_ACTIVE_AGAIN_DIALOG");

    }

    /**
     * Public entry that routes a delete request through the confirmation dialog; the adapter
     * passes op code 5, which removes a single entry.
     */
    public void onDeleteClicked(int opCode, CaseHearing kase) {
        showDeleteConfirmation(opCode, kase);
    }

    /**
     * Runs ManageCasesTask op 5 for the entry and its case id, then toasts and posts
     * CaseChangedEvent(3). The resulting reload deletes the whole case if this was the last entry.
     */
    private void deleteEntry(final int opType, final CaseHearing kase) {

        ManageCasesTask.createForSelectedCase(5,
                        kase.getCaseId(), kase, new ManageCasesTask.CasesLoadedListener() {
                            @Override
                            public void onCasesLoaded(int status, List<CaseHearing> cases) {
                                Toast.makeText(getContext(), getString(R.string.case_entry_deleted), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new CaseChangedEvent(3));
                            }
                        })
                .execute(null, null);
    }
    /**
     * Same flow with op 6, which removes the entire case, followed by CaseChangedEvent(4).
     */
    private void deleteCase(final int opType, final CaseHearing kase) {

        ManageCasesTask.createForSelectedCase(6,
                        kase.getCaseId(), kase, new ManageCasesTask.CasesLoadedListener() {
                            @Override
                            public void onCasesLoaded(int status, List<CaseHearing> cases) {
                                Toast.makeText(getContext(), getString(R.string.entire_case_is_deleted), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new CaseChangedEvent(4));
                            }
                        })
                .execute(null, null);
    }
    /**
     * The dialog is dismissed only when the activity exists and is not finishing and the fragment
     * found under the tag is a CustomListDialogFragment.
     */
    private void dismissSectionDialog() {
        if (null != getActivity() && !getActivity().isFinishing() && null != getActivity().getSupportFragmentManager().findFragmentByTag("DETAILS_SECTION_SELECTION_DIALOG")) {

            if (getActivity().getSupportFragmentManager().findFragmentByTag("DETAILS_SECTION_SELECTION_DIALOG") instanceof CustomListDialogFragment) {
                CustomListDialogFragment dialog = (CustomListDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DETAILS_SECTION_SELECTION_DIALOG");
                dialog.dismiss();
            }

        }
    }

    /**
     * Handles the section dialog's single button: prints, dismisses, logs which sections were
     * chosen, then clears the set.
     */
    private CustomListDialogFragment.DismissingListener sectionDialogListener = new CustomListDialogFragment.DismissingListener() {
        @Override
        public void onSingleButtonClick(DialogFragment dialog, int adapterPosition, int adapterItemPosition) {

            // A copy is handed to printCase because the shared set is cleared at the end of this
            // callback while the print thread may still be using the sections.
            ArrayList<CaseSectionAdapter.CaseSection> selectedSections = new ArrayList<>(getSelectedSections());

            printCase(getCaseId(), selectedSections);

            if (null != dialog) dialog.dismiss();
            // Builds analytics params in enum declaration order, with each chosen section's label
            // mapped to "true"; unchosen sections are left out. For example, only APP_INFO chosen
            // gives one pair.
            Map<String, String> selectedSectionsMap = new HashMap<>();
            for (CaseSectionAdapter.CaseSection caseSection : CaseSectionAdapter.CaseSection.values()) {
                if (getSelectedSections().contains(caseSection)) {
                    selectedSectionsMap.put(caseSection.getLabel(), "true");
                }
            }
            AnalyticsLogger.logEventWithParams(getContext(), AnalyticsEvent.PRINT_ALL_CASE__DETAILS_BTN_PRESSED, selectedSectionsMap);
            getSelectedSections().clear();
        }
    };
    /**
     * Collects the case's records, linked contacts, fee installments and notes on a new thread,
     * renders them to HTML for the chosen sections, then opens the print viewer on the thread that
     * called it.
     */
    private void printCase(final long caseId, final ArrayList<CaseSectionAdapter.CaseSection> selectedSections) {

        final Handler handler = new Handler();

        final Runnable hideLoader = new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the fragment has detached; with no activity it
                // launches nothing.
                if (getActivity() != null) {
                    Intent openPrintViewerIntent = new Intent(getRecyclerView().getContext(), PrintFileViewerActivity.class);
                    openPrintViewerIntent.putExtra("local_html_file_path", getPrintHtml());
                    openPrintViewerIntent.putExtra("local_pdf_file_name", "LMD Case Detail");
                    openPrintViewerIntent.putExtra("date_long", System.currentTimeMillis());
                    openPrintViewerIntent.putExtra("From Activity", AllHearingsFragment.class.getName());
                    getActivity().startActivity(openPrintViewerIntent);
                }
            }
        };


        final LmdDatabase db = LmdApplication.getDatabase();
        final CaseInfo caseInfo = new CaseInfo();

        new Thread(new Runnable() {
            public void run() {

                CaseRecordDao caseRecordDao = db.caseRecordDao();
                ContactForCaseDao contactForCaseDao = db.contactForCaseDao();
                CaseStatusDao caseStatusDao = db.caseStatusDao();
                NoteDao noteDao = db.noteDao();
                CaseDao caseDao = db.caseDao();

                // Contacts are found in two steps: link rows give contact ids, which are then
                // resolved to Contact objects in one query. With no links the list stays empty.
                List<CaseContactLink> links = contactForCaseDao.findByCaseId(caseId);
                List<Contact> contactList = new ArrayList<>();
                if (null != links && links.size() >0 ) {
                    List<Long> allIds = new ArrayList<>();
                    for (CaseContactLink link : links) {
                        allIds.add(link.getContactId());
                    }

                    contactList = caseStatusDao.getStatusesByIds(allIds);
                }
                caseInfo.setCases(caseRecordDao.getRecordsByParent(caseId));
                caseInfo.setContacts(contactList);
                caseInfo.setFeeInstallments(caseDao.getByCaseId(caseId));
                caseInfo.setNotes(noteDao.findByCaseId(caseId));


                CaseDetailsPrintHelper printHelper = new CaseDetailsPrintHelper(caseInfo, new WeakReference<>(getContext()), "print_format_html");
                // printHtml is assigned before the post below, so the runnable reads this run's
                // HTML.
                printHtml = printHelper.generate(caseInfo, selectedSections);

                handler.postDelayed(hideLoader, 0);
            }
        }).start();



    }

    /**
     * Op type 5 deletes one entry and needs code "1111"; any other type needs "1234", though only
     * 5 and 6 lead to a delete. Nothing shows if the activity is gone or finishing.
     */
    private void showDeleteConfirmation(final int opType, final CaseHearing kase) {

        final String alertType = getString(R.string.are_you_sure);
        final String alertMessage =
                  opType == 5 ?
                                getString(R.string.please_enter_code_below_to_delete_entry, "1111") :
                                getString(R.string.please_enter_code_below_to_delete_entire_case, "1234");
        final String hint = null;
        final String leftButtonCaption = getString(R.string.cancel);
        final String rightButtonCaption = getString(R.string.delete);
        Bundle inputDialogMetaData = new Bundle();

        if (null != getActivity() && !getActivity().isFinishing()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            WarningInputDialog warningInputDialog = WarningInputDialog.newInstance(200, alertType, alertMessage, hint, 1, rightButtonCaption, leftButtonCaption, inputDialogMetaData);
            warningInputDialog.setListener(new WarningInputDialog.InputDialogListener() {
                @Override
                public void onHorizontalNegativeClick(DialogFragment dialog, View v, boolean isChecked, Bundle metaData) {
                    super.onHorizontalNegativeClick(dialog, v, isChecked, metaData);
                }

                @Override
                public void onHorizontalPositiveClick(DialogFragment dialog, View v, boolean isChecked, Bundle metaData) {
                    if (metaData != null) {

                        String firstString = metaData.getString("first_textbox_text");
                        // The expected code is chosen again from opType and matches the one named
                        // in the dialog message.
                        String checkString = opType == 5 ? "1111" : "1234";

                        // A wrong or missing code toasts and returns before the superclass handler
                        // or any delete runs.
                        if (null == firstString || !firstString.equalsIgnoreCase(checkString)) {
                            Toast.makeText(getContext(), getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        super.onHorizontalPositiveClick(dialog, v, isChecked, metaData);
                        if (5 == opType) {
                            deleteEntry(opType, kase);
                        } else if (6 == opType) {
                            deleteCase(opType, kase);
                        }

                    } else {
                        Toast.makeText(getContext(), getString(R.string.enter_correct_confirmation_code), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            warningInputDialog.setHints(getString(R.string.enter_code_here), null);
            warningInputDialog.setIconResId(R.drawable.ic_warning);
            warningInputDialog.setInputTypes(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER);
            // The tag matches the one onResume dismisses.
            warningInputDialog.show(ft, "DELETE_CASE_ENTRIES_DIALOG");
        }


    }

    /**
     * On Android 10 (API 29) and later printing starts without a storage check; on older versions
     * it starts only if storage permission is already granted, otherwise a request with code 3004
     * goes to the activity.
     */
    private void requestPrintPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermissions(getActivity(), Permissions.STORAGE_CHECK)) {
            startPrint();
        } else {
            PermissionHelper.requestPermissions(getActivity(), Permissions.STORAGE_REQUEST, 3004);
        }
    }

    /**
     * Public so code outside this class can start printing; any exception while opening the
     * section dialog becomes a generic error toast instead of a crash.
     */
    public void startPrint() {
        try {
            showPrintSectionDialog();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error 501: Unknown Error Occurred.", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Gated by subscription; with notes enabled, opens NoteActivity for this case in view mode 0
     * with request code 9000.
     */
    private void openNotes() {
        if(SubscriptionManager.getInstance().isNotesEnabled() == false){
            showFeaturePlan(PremiumFeature.NOTES_AND_REMINDERS);
            return;
        }

        Intent intent = new Intent(getActivity(), NoteActivity.class);
        intent.putExtra("case_id", caseId);
        intent.putExtra("view_mode", 0);
        startActivityForResult(intent,9000);
    }

    /**
     * Loads entries with ManageCasesTask op 4 for this case. A non-empty result replaces the list,
     * sorts it, builds a fresh adapter and reloads status; a null or empty result means the last
     * entry is gone, so the case is deleted with op 6 and the activity closes.
     */
    private void loadCases() {
        caseTask = new ManageCasesTask(
                4,
                0,
                caseId,
                null,
                new ManageCasesTask.CasesLoadedListener() {
                    @Override
                    public void onCasesLoaded(int status, List<CaseHearing> result) {
                        boolean isAnyCriticalCaseFlagged = false;
                        if (result != null && result.size() != 0) {
                            cases = result;

                            // Sorted with DateDescendingComparator before the adapter is built, so
                            // adapter positions match the sorted order.
                            Collections.sort(cases, new DateDescendingComparator());

                            adapter = new CaseDetailsAdapter(getActivity(), cases, null, adapterListener);
                            recyclerView.setAdapter(adapter);
                            // The highlight follows the first entry's flag after sorting.
                            adapter.setHighlighted(null != cases && cases.size() != 0 ? cases.get(0).getFlagged() : isAnyCriticalCaseFlagged);
                            // A new adapter has no case status yet, so it is fetched again for it.
                            loadCaseStatus();
                            adapter.notifyDataSetChanged();
                        } else {
                            // no entries left, so the whole case is removed
                            if (null != getActivity() && !getActivity().isFinishing()) {
                                // Skipped when the activity is gone or finishing, so a detached
                                // fragment neither deletes the case nor calls finish.
                                ManageCasesTask.createForSelectedCase(6, getCaseId(), null, new ManageCasesTask.CasesLoadedListener() {
                                    @Override
                                    public void onCasesLoaded(int status, List<CaseHearing> casesTwo) {
                                        Toast.makeText(getContext(), getString(R.string.deleted_all_case_due_to_all_entries_deletion), Toast.LENGTH_SHORT).show();
                                        getActivity().finish();
                                    }
                                }).execute(null, null);
                            }
                        }
                    }
                });
        caseTask.execute(null, null, null);
    }

    /**
     * Vertical LinearLayoutManager over rv_list; the adapter is attached later by loadCases.
     */
    private void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Fetches the case's common data and puts the summary on whichever adapter is current when the
     * result arrives; with no adapter yet, the result is dropped.
     */
    private void loadCaseStatus() {
        CaseCommonDataLoader.fetchCaseCommonData(caseId,
                new CaseCommonDataLoader.NoOpListener() {
                    @Override
                    public void onFetchDone(long caseId, CaseSummary summary) {

                        if (getAdapter() != null) {
                            getAdapter().setCaseStatus(summary);
                            getAdapter().notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * The entry is put under "case_entity" and again under CaseEditorFragment.DATA_KEY, alongside
     * its own case id.
     */
    private void openEditCase(CaseHearing kase) {
        Intent intent = new Intent(getContext(), EditCaseActivity.class);
        intent.putExtra("case_id", kase.getCaseId());
        intent.putExtra("case_entity",kase);
        intent.putExtra(CaseEditorFragment.DATA_KEY,kase);
        startActivity(intent);
    }


    /**
     * Shows the premium plan dialog for the feature and logs which screen it came from; does
     * nothing when detached.
     */
    private void showFeaturePlan(PremiumFeature feature) {
        if (null == getActivity()) return;

        PremiumDialogLauncher.launch(getActivity(), feature);
        AnalyticsLogger.logEventWithItemName(getActivity(), AnalyticsEvent.VIEW_PLAN_DIALOG_SHOWN, getString(R.string.from_all_case_entries_screen));

    }

    /**
     * The set is reset so each print starts from APP_INFO alone, and is given to
     * CaseSectionAdapter so the dialog works on it.
     */
    private void showPrintSectionDialog() {
        if(null != selectedSections){
            selectedSections.clear();
        }

        // by default, we always select APP_INFO section of case details to print
        if(null != selectedSections) {
            selectedSections.add(CaseSectionAdapter.CaseSection.APP_INFO);
        }

       CustomListDialogFragment sectionSelectionDialog = CustomListDialogFragment.newInstance(CustomListDialogFragment.TYPE_SINGLE_BUTTON,
                getString(R.string.select_section), getString(R.string.select_section_to_include_in_print), getString(R.string.print_preview),
                getString(R.string.preview), new CaseSectionAdapter(selectedSections), null);
        sectionSelectionDialog.setListener(sectionDialogListener);
        // Shown on the activity's fragment manager under the tag that dismissSectionDialog
        // searches for in that same manager.
        sectionSelectionDialog.show(getActivity().getSupportFragmentManager(), "DETAILS_SECTION_SELECTION_DIALOG");

        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SELECT_CASE_DETAIL_SECTION_TO_PRINT_DIALOG_SHOWN);
    }

    /**
     * method to access our UI component, recyclerview
     */
    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * method to access our class-level instance of CaseDetailsAdapter.
     */
    private CaseDetailsAdapter getAdapter() {
        return adapter;
    }

    private String getPrintHtml() {
        return printHtml;
    }

    private long getCaseId() {
        return caseId;
    }

    /**
     * returns reference to class level selectedSections Set
     * Note: this set maintains the selected case sections for printing
     */
    private Set<CaseSectionAdapter.CaseSection> getSelectedSections() {
        return selectedSections;
    }


}
