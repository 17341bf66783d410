/*
 * Lets the user view, add and delete one of three settings lists, chosen by the "manage_what"
 * argument: courts (1), case types (2) or stages (3). Loading, adding and deleting all run
 * ManageCaseSettingsTask in a different mode, and each callback replaces all three lists, then
 * sorts and shows the one for the current type. A long press starts a contextual action mode and
 * puts the adapter in delete mode; the selection count sets the action bar title, and reaching
 * zero ends the mode. The remove action collects the selected items of the current type and runs
 * the delete task with them.
 */
package ui.casesettings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SettingsAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedata.ManageCaseSettingsTask;
import app.casedetails.ListSorter;
import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;

public class ManageCaseSettingsFragment extends Fragment implements SettingsAdapter.ItemViewHolder.ItemListener {

    /**
     * One list per type, each replaced by the task callbacks; only the list for manageType is
     * shown.
     */
    private List<Court> courts=new ArrayList<>();
    /**
     * The deleted lists are rebuilt on each delete run and passed to the task together with the
     * other two.
     */
    private List<Court> deletedCourts=new ArrayList<>();
    private List<CaseType> caseTypes=new ArrayList<>();
    private List<CaseType> deletedCaseTypes=new ArrayList<>();
    private List<CaseStage> stages=new ArrayList<>();
    private List<CaseStage> deletedStages=new ArrayList<>();
    private LinearLayout bottomLayout;

    /**
     * 1, 2 or 3; any other value makes refreshAdapter show nothing and addNewItem pass only null
     * objects to the task.
     */
    private int manageType;
    private LmdDatabase database = LmdDatabase.getInstance(getActivity());

    private ActionCallback actionModeCallback = new ActionCallback();
    /**
     * Non-null only while the selection mode is active; onItemClick and onItemLongClick use it to
     * decide whether a selection is in progress.
     */
    private ActionMode actionMode;
    private Button addButton, removeButton, deleteButton;
    private RecyclerView recyclerView;
    private SettingsAdapter settingsAdapter;
    private EditText titleEditText;
    private View rootView;

    private void fetchData(int type){
        // Stored before the task runs so its callback, and later add and delete calls, work on the
        // same type.
        manageType = type;

        // Load courts, case types and stages (task mode 20)
        ManageCaseSettingsTask managerTask = new ManageCaseSettingsTask(manageType, 20, null, null, null, new ManageCaseSettingsTask.OnSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(List<CaseType> caseTypes, List<Court> courts, List<CaseStage> stageNameList) {
                ManageCaseSettingsFragment.this.caseTypes = caseTypes;
                ManageCaseSettingsFragment.this.courts = courts;
                ManageCaseSettingsFragment.this.stages = stageNameList;

                refreshAdapter();
            }
        });
        managerTask.execute(null, null, null);
    }

    /**
     * Does nothing before setupViews has created the adapter; a load that finishes earlier is
     * shown when setupViews calls this method. Sorting happens in place on the list then handed to
     * the adapter.
     */
    private void refreshAdapter(){
        if (settingsAdapter != null) {

            switch (manageType) {
                case 1:
                    ListSorter.sortCourts(courts);
                    settingsAdapter.setItems(courts);
                    break;

                case 2:
                    ListSorter.sortCaseTypes(caseTypes);
                    settingsAdapter.setItems(caseTypes);
                    break;

                case 3:
                    ListSorter.sortStages(stages);
                    settingsAdapter.setItems(stages);
                    break;
            }

            settingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: selecting two items sets the title from x_items_selected with 2; deselecting both
     * makes the count 0 and ends the action mode. Position 0 is redrawn both here and when delete
     * mode starts.
     */
    private void toggleItemSelection(int pos) {
        settingsAdapter.toggleSelection(pos);
        int count = settingsAdapter.getSelectedCount();

        if (count == 0) {
            // finish() also runs onDestroyActionMode, which clears the selection and sets
            // actionMode back to null.
            actionMode.finish();
            settingsAdapter.setDeleteMode(false);
            settingsAdapter.notifyItemChanged(0);
        } else {
            actionMode.setTitle(getString(R.string.x_items_selected, count));
            actionMode.invalidate();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Taps are ignored unless a selection is in progress.
        if (actionMode != null) {
            toggleItemSelection(pos);
        }
    }

    @Override
    public boolean onItemLongClick(int pos) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            settingsAdapter.setDeleteMode(true);
            settingsAdapter.notifyItemChanged(0);
        }

        toggleItemSelection(pos);

        return true;
    }

    public static ManageCaseSettingsFragment newInstance(int manageWhat){
        ManageCaseSettingsFragment fragment = new ManageCaseSettingsFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("manage_what", manageWhat);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            int manageWhat = getArguments().getInt("manage_what");
            fetchData(manageWhat);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manage_case_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    /**
     * A null title is ignored. Only the object for the current type is created, and the other two
     * stay null for the task.
     */
    private void addNewItem(View rootView, final String title){
        if(title == null)
            return;

        CaseType caseCaseType = null;
        Court caseCourt = null;
        CaseStage caseStage = null;

        switch (manageType) {
            case 1:
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.ADD_COURT_BTN_PRESSED);

                caseCourt = new Court();
                caseCourt.setCourtName(title);
                break;

            case 2:
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.ADD_CASE_TYPE_BTN_PRESSED);

                caseCaseType = new CaseType();
                caseCaseType.setCaseType(title);
                break;

            case 3:
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.ADD_STAGE_BTN_PRESSED);
                caseStage = new CaseStage();
                caseStage.setStageTitle(title);
                break;
        }

        // Save the new item (task mode 10)
        ManageCaseSettingsTask managerTask = new ManageCaseSettingsTask(manageType, 10, caseCaseType, caseCourt, caseStage, new ManageCaseSettingsTask.OnSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(List<CaseType> caseTypes, List<Court> courts, List<CaseStage> stageNames) {
                ManageCaseSettingsFragment.this.caseTypes = caseTypes;
                ManageCaseSettingsFragment.this.courts = courts;
                ManageCaseSettingsFragment.this.stages = stageNames;
                refreshAdapter();

                String typeName;

                // Type 2 and any unknown type fall to the default, which uses the case-types
                // label.
                switch (manageType) {
                    case 1:
                        typeName = getResources().getString(R.string.courts);
                        break;

                    case 3:
                        typeName = getResources().getString(R.string.stages);
                        break;

                    default:
                        typeName = getResources().getString(R.string.case_types);
                        break;
                }

                Toast.makeText(getActivity(), title + " has been added to " + typeName, Toast.LENGTH_SHORT).show();

                //Hide the keyboard after clicking 'add' button
                try {
                    // The lookup is wrapped in try/catch so a failure here only logs and does not
                    // affect the item that was already saved.
                    final View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        // Hiding is posted to the focused view's queue, so it runs after the view
                        // has handled its pending work.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        managerTask.setCaseTypesToSave(deletedCaseTypes);
        managerTask.execute(null, null, null);
    }

    /**
     * Adapter positions are used directly as indexes into the list for the current type. Example:
     * selected positions [0, 2] with type 1 put courts.get(0) and courts.get(2) into
     * deletedCourts. One analytics event is logged per selected item.
     */
    private void deleteSelectedItems(){
        List<Integer> positions = settingsAdapter.getSelectedItems();

        // Fresh lists each run, so the toast count covers only this deletion.
        deletedCourts = new ArrayList<>();
        deletedCaseTypes = new ArrayList<>();
        deletedStages = new ArrayList<>();

        for (int i = 0; i < positions.size(); i++) {
            Integer pos = positions.get(i);

            switch (manageType) {
                case 1:
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DELETE_COURT_BTN_PRESSED);
                    deletedCourts.add(courts.get(pos));
                    break;

                case 2:
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DELETE_CASE_TYPE_BTN_PRESSED);
                    deletedCaseTypes.add(caseTypes.get(pos));
                    break;

                case 3:
                    AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.DELETE_STAGE_BTN_PRESSED);
                    deletedStages.add(stages.get(pos));
                    break;
            }
        }

        // Delete the selected items (task mode 30)
        ManageCaseSettingsTask managerTask = new ManageCaseSettingsTask(manageType, 30, null, null, null, new ManageCaseSettingsTask.OnSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(List<CaseType> caseTypes, List<Court> courts, List<CaseStage> stages) {
                ManageCaseSettingsFragment.this.courts = courts;
                ManageCaseSettingsFragment.this.caseTypes = caseTypes;
                ManageCaseSettingsFragment.this.stages = stages;

                if (settingsAdapter != null) {
                    switch (manageType) {
                        case 1:
                            ListSorter.sortCourts(ManageCaseSettingsFragment.this.courts);
                            settingsAdapter.setItems(ManageCaseSettingsFragment.this.courts);
                            break;

                        case 2:
                            ListSorter.sortCaseTypes(ManageCaseSettingsFragment.this.caseTypes);
                            settingsAdapter.setItems(ManageCaseSettingsFragment.this.caseTypes);
                            break;

                        case 3:
                            ListSorter.sortStages(ManageCaseSettingsFragment.this.stages);
                            settingsAdapter.setItems(ManageCaseSettingsFragment.this.stages);
                            break;
                    }

                    settingsAdapter.clearSelection();
                    settingsAdapter.notifyDataSetChanged();

                    final String title;

                    List toDelete;

                    switch (manageType) {
                        case 1:
                            toDelete = deletedCourts;
                            break;

                        case 3:
                            toDelete = deletedStages;
                            break;

                        default:
                            toDelete = deletedCaseTypes;
                            break;
                    }

                    // Example: two courts deleted gives the x_items_from_y_are_deleted message
                    // with 2 and the courts label.
                    int count = toDelete.size();

                    switch (manageType) {
                        case 1:
                            title = getResources().getString(R.string.courts);
                            break;

                        case 3:
                            title = getResources().getString(R.string.stages);
                            break;

                        default:
                            title = getResources().getString(R.string.case_types);
                            break;
                    }

                    Toast.makeText(getActivity(), getResources().getString(R.string.x_items_from_y_are_deleted, count, title), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All three lists go to the task; only the one for the current type can be non-empty.
        managerTask.setCaseTypesToSave(deletedCaseTypes);
        managerTask.setCourtNamesToSave(deletedCourts);
        managerTask.setStagesToSave(deletedStages);
        managerTask.execute(null, null, null);
    }

    /**
     * The adapter starts with an empty list; the closing refreshAdapter fills it if the load
     * finished before the view was built.
     */
    private void setupViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        removeButton = (Button) rootView.findViewById(R.id.btn_remove);
        deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
        titleEditText = (EditText) rootView.findViewById(R.id.et_setting_title);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_layout);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        settingsAdapter = new SettingsAdapter(getActivity(), new ArrayList<>(), manageType, ManageCaseSettingsFragment.this);
        // New titles typed in the adapter's add row come back here and go to addNewItem.
        settingsAdapter.setAddItemListener(new SettingsAdapter.AddItemViewHolder.AddItemListener() {
            @Override
            public void onAddItem(View view, final String title) {
                addNewItem(view, title);
            }
        });

        recyclerView.setAdapter(settingsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        settingsAdapter.notifyDataSetChanged();
        refreshAdapter();
    }

    /**
     * A single instance is reused for every action mode this fragment starts.
     */
    private class ActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.selected_menu, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            settingsAdapter.clearSelection();
            settingsAdapter.setDeleteMode(false);
            settingsAdapter.notifyItemChanged(0);
            actionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // deleteSelectedItems must run before finish(), because finishing clears the
                // adapter's selection that it reads.
                case R.id.menu_remove:
                    Log.d("ActionModeCallback", "menu_remove");
                    deleteSelectedItems();
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}
