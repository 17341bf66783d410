/*
 * Reads and writes three kinds of case settings, court names, case types and stages, chosen by
 * settingType 1, 2 or 3, on the AsyncTask background thread. doInBackground dispatches on the
 * operation code: 10 inserts one item, 20 loads, 30 deletes by name, 40 loads all three kinds and
 * 50 inserts a whole list; afterwards it reloads the list for settingType. onPostExecute hands all
 * three lists to the listener on the main thread. Factories seed the list operation 50 inserts;
 * the ToSave setters supply the names operation 30 deletes.
 */
package app.casedata;

import android.os.AsyncTask;
import android.util.Log;

import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.List;

import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;

public class ManageCaseSettingsTask extends AsyncTask<Void, Void, Void> {

    private LmdDatabase database;
    /**
     * Each of these three lists is either preset by a factory, filled by loadSettings, or left as
     * the empty list, and it is what the listener receives for its kind.
     */
    private List<Court> courtNames = new ArrayList<>();
    /**
     * The ToSave lists are read only to build the names deleted by operation 30; they default to
     * empty lists.
     */
    private List<Court> courtNamesToSave = new ArrayList<>();
    private List<CaseType> caseTypes = new ArrayList<>();
    private List<CaseType> caseTypesToSave = new ArrayList<>();
    private List<CaseStage> stages = new ArrayList<>();
    private List<CaseStage> stagesToSave = new ArrayList<>();
    private List<?> placeholderList = new ArrayList<>();
    private Court court;
    private CaseType caseType;
    private CaseStage stage;
    private OnSettingsLoadedListener listener;
    private int operation;
    private int settingType;

    /**
     * Used alone, this leaves operation and settingType at 0, which falls to the default branch
     * where loadSettings(0) matches no case, so nothing is read.
     */
    public ManageCaseSettingsTask(){
        this.database = LmdApplication.getDatabase();
    }

    /**
     * Only this constructor sets the single item used by operation 10.
     */
    public ManageCaseSettingsTask(int settingType, int operation, CaseType caseType, Court court, CaseStage stage, OnSettingsLoadedListener listener) {
        this.operation = operation;
        this.settingType = settingType;
        this.caseType = caseType;
        this.court = court;
        this.stage = stage;
        this.listener = listener;
        database = LmdApplication.getDatabase();
    }

    /**
     * Replaces the field for the given kind with a fresh list from its DAO, dropping any list a
     * factory or an earlier step put there; a kind outside 1 to 3 leaves every field unchanged.
     */
    private void loadSettings(int settingType){
        switch (settingType){
            case 1: // court names
                this.courtNames = database.courtDao().getAll();
                break;

            case 2: // case types
                this.caseTypes = database.caseTypeDao().getAllCaseTypes();
                break;

            case 3: // stages
                this.stages = database.stageDao().getAll();
                break;
        }
    }

    /**
     * The factories leave court, caseType and stage null, so they suit every operation except
     * 10, which dereferences those fields.
     */
    public static ManageCaseSettingsTask forCaseTypes(int settingType, int operation, List<CaseType> caseTypes, OnSettingsLoadedListener listener){
        ManageCaseSettingsTask manageCaseSettingsTask = new ManageCaseSettingsTask();
        manageCaseSettingsTask.operation = operation;
        manageCaseSettingsTask.settingType = settingType;
        manageCaseSettingsTask.caseTypes = caseTypes;
        manageCaseSettingsTask.listener = listener;
        return manageCaseSettingsTask;
    }

    public static ManageCaseSettingsTask forCourtNames(int settingType, int operation, List<Court> courtNames, OnSettingsLoadedListener listener){
        ManageCaseSettingsTask manageCaseSettingsTask = new ManageCaseSettingsTask();
        manageCaseSettingsTask.operation = operation;
        manageCaseSettingsTask.settingType = settingType;
        manageCaseSettingsTask.courtNames = courtNames;
        manageCaseSettingsTask.listener = listener;
        return manageCaseSettingsTask;
    }

    public static ManageCaseSettingsTask forStages(int settingType, int operation, List<CaseStage> stages, OnSettingsLoadedListener listener){
        ManageCaseSettingsTask manageCaseSettingsTask = new ManageCaseSettingsTask();
        manageCaseSettingsTask.operation = operation;
        manageCaseSettingsTask.settingType = settingType;
        manageCaseSettingsTask.stages = stages;
        manageCaseSettingsTask.listener = listener;
        return manageCaseSettingsTask;
    }

    /**
     * Uses the settingType field to pick which ToSave list to read and returns its names in list
     * order; a null list gives an empty result. For stagesToSave holding stages titled A and B,
     * the result is A, B.
     */
    private List<String> buildNameList(){
        List<String> nameList = new ArrayList<>();

        switch (settingType){
            case 1: // court names
                if(courtNamesToSave!=null) {
                    for (Court courtName : courtNamesToSave) {
                        nameList.add(courtName.getCourtName());
                    }
                }
                break;

            case 2: // case types
                if(caseTypesToSave!=null) {
                    for (CaseType caseType : caseTypesToSave) {
                        nameList.add(caseType.getCaseType());
                    }
                }
                break;

            case 3: // stages
                if(stagesToSave!=null) {
                    for (CaseStage caseStage : stagesToSave) {
                        nameList.add(caseStage.getStageTitle());
                    }
                }
                break;
        }
        return nameList;
    }

    /**
     * Inserts each item of the preset list whose name is not already stored and logs the rest; a
     * null or empty list inserts nothing.
     */
    private void insertAllSettings(int settingType){
        switch (settingType){
            case 1: // court names
                if(courtNames!=null && courtNames.size() >0) {
                    for (Court courtName : courtNames) {
                        if(database.courtDao().findByName(courtName.getCourtName()) == null)
                            database.courtDao().insert(courtName);
                        else
                            Log.i("ManageCaseSettingsTask", "insertAllSetting: MANAGE_COURT_NAME, court name "+courtName.getCourtName()+" already exists. Discarded the duplicate entry.");
                    }
                }
                break;

            case 2: // case types
                if(caseTypes!=null && caseTypes.size() >0) {
                    for (CaseType caseType : caseTypes) {
                        if(database.caseTypeDao().getCaseTypeByName(caseType.getCaseType()) == null)
                            database.caseTypeDao().insertCaseType(caseType);
                        else
                            Log.i("ManageCaseSettingsTask", "insertAllSetting: MANAGE_CASE_TYPE, caseType "+caseType.getCaseType()+" already exists. Discarded the duplicate entry.");
                    }
                }
                break;

            case 3: // stages
                if(stages!=null && stages.size() >0) {
                    for (CaseStage caseStage : stages) {
                        if(database.stageDao().findByTitle(caseStage.getStageTitle()) == null)
                            database.stageDao().insert(caseStage);
                        else
                            Log.i("ManageCaseSettingsTask", "insertAllSetting: MANAGE_STAGE, stage name "+caseStage.getStageTitle()+" already exists. Discarded the duplicate entry.");
                    }
                }
                break;
        }
    }

    /**
     * Dereferences only the item matching settingType, so that one must be non-null. After the
     * insert or skip, it appends the full stored list to the field, but the loadSettings call that
     * ends doInBackground replaces that field again.
     */
    private void insertSetting(int settingType){
        switch (settingType){
            case 1: // court names
                if(database.courtDao().findByName(court.getCourtName()) == null)
                    database.courtDao().insert(court);
                else
                    Log.i("ManageCaseSettingsTask", "insertSetting: MANAGE_COURT_NAME, court name "+court.getCourtName()+" already exists. Discarded the duplicate entry.");
                this.courtNames.addAll(database.courtDao().getAll());
                break;

            case 2: // case types
                if(database.caseTypeDao().getCaseTypeByName(caseType.getCaseType()) == null)
                    database.caseTypeDao().insertCaseType(caseType);
                else
                    Log.i("ManageCaseSettingsTask", "insertSetting: MANAGE_CASE_TYPE, caseType "+caseType.getCaseType()+" already exists. Discarded the duplicate entry.");
                this.caseTypes.addAll(database.caseTypeDao().getAllCaseTypes());
                break;

            case 3: // stages
                if(database.stageDao().findByTitle(stage.getStageTitle()) == null)
                    database.stageDao().insert(stage);
                else
                    Log.i("ManageCaseSettingsTask", "insertSetting: MANAGE_STAGE, stage name "+stage.getStageTitle()+" already exists. Discarded the duplicate entry.");
                this.stages.addAll(database.stageDao().getAll());
                break;
        }
    }

    /**
     * Deletes every stored row whose name appears in the matching ToSave list, with a null ToSave
     * list skipping the delete. It then clears the field list and refills it from the DAO; clear()
     * and addAll() act on whatever list object the field holds, which may be one passed to a
     * factory.
     */
    private void replaceSettings(int settingType){
        switch (settingType){
            case 1: // court names
                if(courtNamesToSave!=null)
                    database.courtDao().deleteByNames(buildNameList());
                this.courtNames.clear();
                this.courtNames.addAll(database.courtDao().getAll());
                break;

            case 2: // case types
                if(caseTypesToSave!=null)
                    database.caseTypeDao().deleteCaseTypesByName(buildNameList());
                this.caseTypes.clear();
                this.caseTypes.addAll(database.caseTypeDao().getAllCaseTypes());
                break;

            case 3: // stages
                if(stagesToSave!=null)
                    database.stageDao().deleteByTitles(buildNameList());
                this.stages.clear();
                this.stages.addAll(database.stageDao().getAll());
                break;
        }
    }

    @Override
    protected Void doInBackground(Void... v) {
        // Codes other than the five listed fall to the default branch, which only loads
        // settingType.
        switch (operation){
            case 10: // insert one
                insertSetting(settingType);
                break;

            case 20: // load
                loadSettings(settingType);
                break;

            case 30: // replace
                replaceSettings(settingType);
                break;

            case 40: // load all
                loadSettings(1);
                loadSettings(2);
                loadSettings(3);
                break;

            case 50: // insert all
                insertAllSettings(settingType);
                break;

            default:
                loadSettings(settingType);
                break;
        }

        // Runs after every branch, so the list for settingType reflects the database when the
        // listener is called. For operation 20 and the default branch it repeats the same read,
        // and for operation 40 it rereads one of the three kinds.
        loadSettings(settingType);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The two lists not selected by settingType are passed as they stand, empty unless a
        // factory preset one or operation 40 loaded them.
        if(listener!=null)
            listener.onSettingsLoaded(caseTypes, courtNames, stages);
    }

    /**
     * Call before execute, since doInBackground reads this list on the background thread.
     */
    public void setCaseTypesToSave(List<CaseType> caseTypesToSave) {
        this.caseTypesToSave = caseTypesToSave;
    }

    public void setCourtNamesToSave(List<Court> courtNamesToSave) {
        this.courtNamesToSave = courtNamesToSave;
    }

    public void setStagesToSave(List<CaseStage> stagesToSave) {
        this.stagesToSave = stagesToSave;
    }

    /**
     * Always receives all three lists regardless of settingType.
     */
    public interface OnSettingsLoadedListener{
        void onSettingsLoaded(List<CaseType> caseTypes, List<Court> courtNames, List<CaseStage> stages);
    }
}
