/*
 * Shows one case in a three-tab pager whose fragments are built from the case_id and case_entity
 * intent extras. The FAB logs an analytics event and posts a FabPressedEvent with a per-tab value,
 * and the open tab's fragment acts on it. Menu items first load the stored case data through
 * CaseCommonDataLoader and only then open an input or status dialog. A save goes back through the
 * loader, and savedListener then shows a toast and posts a CaseChangedEvent. Permission results
 * are passed on to the tab fragment found in the fragment manager.
 */
package com.tortetra.kshitij.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.InputDialogFragment;
import com.tortetra.kshitij.dialog.CaseStatusUpdateDialog;

import org.greenrobot.eventbus.EventBus;

import app.adapter.TabPagerAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.CaseCommonDataLoader;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;
import app.events.CaseChangedEvent;
import app.events.FabPressedEvent;
import app.sylarel.AllHearingsFragment;
import app.sylarel.ClientContactsOfCaseFragment;
import app.sylarel.FeeDetailsFragment;

/**
 * One case: its hearings, fees and client contacts in tabs. The FAB acts on the open tab, and the
 * menu edits the synopsis, leaves or disposes of the case, or deletes it.
 */
public class CaseDetailsActivity extends AppCompatActivity {

    // Per tab, the value its fragment checks in FabPressedEvent: notes type 1, fee tab position 3,
    // contact fab type 2.
    private static final int[] FAB_VALUES = {1, 3, 2};
    /**
     * Indexed by the current tab, like FAB_VALUES. Both arrays need one entry for each tab the
     * adapter creates, or the FAB click throws ArrayIndexOutOfBoundsException.
     */
    private static final AnalyticsEvent[] FAB_EVENTS = {AnalyticsEvent.NOTE_FAB_PRESSED,
            AnalyticsEvent.ADD_FEE_INSTALLMENT_FAB_PRESSED, AnalyticsEvent.ADD_CONTACT_FAB_PRESSED};

    /**
     * Read from the "case_id" extra. It is 0 when the extra is absent.
     */
    private long caseId;
    /**
     * Null when the "case_entity" extra is absent. The title then stays unset, and the tab
     * fragments receive null.
     */
    private CaseHearing caseEntity;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        caseId = getIntent().getLongExtra("case_id", 0L);
        caseEntity = getIntent().getParcelableExtra("case_entity");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleText = (TextView) toolbar.findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        if (caseEntity != null) {
            // The party name is preferred; the case number is used only when the party name is
            // null.
            titleText.setText(caseEntity.getPartyName() != null ? caseEntity.getPartyName() : caseEntity.getCaseNo());
        }
        toolbar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_view_pager);
        // A limit of 5 is more than the three tabs, so every tab fragment is created up front and
        // kept alive, not only the visible one and its neighbours.
        viewPager.setOffscreenPageLimit(5);
        new CaseTabsAdapter(getSupportFragmentManager()).setupTabs(viewPager, (TabLayout) findViewById(R.id.tab_layout));

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index, 0 to 2, picks both the analytics event and the value sent in the
                // event.
                int tab = viewPager.getCurrentItem();
                AnalyticsLogger.logEvent(CaseDetailsActivity.this, FAB_EVENTS[tab]);
                // The same per-tab value is passed as both constructor arguments.
                EventBus.getDefault().post(new FabPressedEvent(FAB_VALUES[tab], FAB_VALUES[tab]));
            }
        });
        AnalyticsLogger.logEvent(this, AnalyticsEvent.CASE_DETAILS_SCREEN_OPENED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.case_details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the first three items passes a type code to showCaseDataDialog: 100 for the
        // synopsis, 200 for leave and 300 for dispose of.
        switch (item.getItemId()) {
            case R.id.menu_add_edit_synopsis:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_ADD_EDIT_SYNOPSIS);
                showCaseDataDialog(100);
                return true;
            case R.id.menu_leave_case:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_LEAVE_CASE);
                showCaseDataDialog(200);
                return true;
            case R.id.menu_dispose_of:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_DISPOSE_OF);
                showCaseDataDialog(300);
                return true;
            case R.id.menu_delete_entire_case:
                AnalyticsLogger.logEvent(this, AnalyticsEvent.MENU_DELETE_ENTIRE_CASE_2);
                // Op 6 asks for code 1234; the hearings tab finishes this screen once the case is gone.
                findTab(AllHearingsFragment.class).onDeleteClicked(6, caseEntity);
                return true;
        }
        // Any other item, including the home item, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Type 100 edits the synopsis; 200 (left) and 300 (disposed of) store the status with a date and
     * an explanation. The dialog opens with the stored text.
     */
    private void showCaseDataDialog(final int type) {
        CaseCommonDataLoader.fetchCaseCommonData(caseId, new CaseCommonDataLoader.NoOpListener() {
            @Override
            public void onFetchDone(long caseId, CaseSummary summary) {
                // The dialog only opens in this callback, after the stored data arrives, so the
                // activity may already be closing by then.
                if (isFinishing()) return;
                Bundle data = new Bundle();
                // When no summary is stored, both texts are null and the dialog opens empty.
                data.putString("SYNOPSIS", summary == null ? null : summary.getSynopsis());
                data.putString("LEAVE_CASE", summary == null ? null : summary.getClosingExplanation());
                // Leave and dispose of read the same stored closing explanation, so the same text
                // is placed under both keys.
                data.putString("DISPOSE_OF", data.getString("LEAVE_CASE"));
                String close = getString(R.string.close);
                String save = getString(R.string.save);
                if (type == 100) {
                    InputDialogFragment dialog = InputDialogFragment.newInstance(type, getString(R.string.add_edit_synopsis),
                            getString(R.string.enter_synopsis), null, close, save, data);
                    dialog.setListener(new InputDialogFragment.DefaultInputDialogListener() {
                        @Override
                        public void onSaveClick(DialogFragment dialog, int requestCode, String inputValue, boolean checkboxIsChecked, Bundle extras) {
                            super.onSaveClick(dialog, requestCode, inputValue, checkboxIsChecked, extras);
                            // The callback's caseId parameter hides the field, so the field is
                            // reached through CaseDetailsActivity.this.
                            CaseCommonDataLoader.upsertCaseCommonData(CaseDetailsActivity.this.caseId, inputValue, savedListener);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "SYNOPSIS_DIALOG");
                } else {
                    // Any type other than 200 reaches this branch as DISPOSED_OF; 100 never
                    // reaches it.
                    final AccountStatus status = type == 200 ? AccountStatus.LEFT : AccountStatus.DISPOSED_OF;
                    CaseStatusUpdateDialog dialog = CaseStatusUpdateDialog.newInstance(type,
                            getString(type == 200 ? R.string.leave_case : R.string.dispose_of),
                            getString(R.string.enter_date_and_explanation), null, close, save, data);
                    dialog.setListener(new CaseStatusUpdateDialog.CaseStatusUpdateDialogDismissListener() {
                        @Override
                        public void onSave(DialogFragment dialog, int type, String title, long epoch, Bundle data) {
                            super.onSave(dialog, type, title, epoch, data);
                            // Stores the chosen status code together with the text and epoch that
                            // the dialog returns.
                            CaseCommonDataLoader.saveCaseCommonData(CaseDetailsActivity.this.caseId, status.getCode(), title, epoch, savedListener);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "CASE_STATUS_DIALOG");
                }
            }
        });
    }

    /**
     * One listener is shared by the synopsis save and the status save. The anonymous dialog
     * listeners only read it when a save happens, after this field is set.
     */
    private final CaseCommonDataLoader.Listener savedListener = new CaseCommonDataLoader.NoOpListener() {
        @Override
        public void onUpsertDone(long dbInsertId, long caseId, String synopsis) {
            // The synopsis path reuses onSaveDone with status 0 and null names, so both save paths
            // show the same toast and post the same event.
            onSaveDone(dbInsertId, caseId, 0, null, null);
        }

        @Override
        public void onSaveDone(long dbInsertId, long caseId, int status, String statusName, String closingExplanation) {
            Toast.makeText(CaseDetailsActivity.this, R.string.case_updated_successfully, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new CaseChangedEvent(2));
        }
    };

    /**
     * The tabs ask for these permissions on this activity: 3004 to print the case, 3010 to pick a
     * phone contact. Once granted, the tab's job goes on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means nothing was granted, so no tab job resumes.
        if (grantResults.length == 0) return;
        // A single denied permission in the request stops the follow-up job.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        if (requestCode == 3004) {
            findTab(AllHearingsFragment.class).startPrint();
        } else if (requestCode == 3010) {
            findTab(ClientContactsOfCaseFragment.class).pickContact();
        }
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     */
    private <T extends Fragment> T findTab(Class<T> type) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Reads the activity's caseId and caseEntity, which onCreate sets before building this
     * adapter.
     */
    private class CaseTabsAdapter extends TabPagerAdapter {

        CaseTabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // The titles set the tab count. Their order must match the positions in getItem and
            // the FAB_VALUES and FAB_EVENTS arrays.
            titles = new String[]{getString(R.string.all_hearings), getString(R.string.fee_details), getString(R.string.contact_info)};
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AllHearingsFragment.newInstance(caseId, caseEntity);
                case 1:
                    return FeeDetailsFragment.newInstance(caseId, caseEntity);
                default:
                    // Covers position 2 and any higher position.
                    return ClientContactsOfCaseFragment.newInstance(caseId, caseEntity);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
