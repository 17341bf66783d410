/*
 * Lets the user browse external storage and returns a chosen path as the "data" extra of the
 * launching intent. onCreate reads the "title", "location" and "pickFiles" extras, then
 * loadDirectory lists one folder and populateList binds it to the ListView. A tap on a row goes
 * through openEntry, which either descends into a folder or, in file mode, returns the tapped
 * file. The shared state is currentPath: loadDirectory sets it, goBack walks it upward and select
 * returns it. The select button returns the folder only when FileStorage's data-file map for that
 * folder checks out; otherwise a snackbar is shown.
 */
package com.tortetra.kshitij.folderpicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.tortetra.kshitij.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.listener.ProgressListener;
import app.casedetails.FontHelper;
import app.files.FileStorage;
import filepicker.FileEntry;
import filepicker.FileEntryAdapter;

/**
 * Folder Picker activity. The title shown in the toolbar can be passed
 * with the calling intent:
 *  Intent i = new Intent(this, FolderPickerActivity.class);
 *  i.putExtra("title", "Folder to store the backup");    //initialise title in FolderPicker
 *  startActivityForResult(i, 1);
 */
public class FolderPickerActivity extends AppCompatActivity {

    /**
     * Rows currently shown; a ListView position indexes straight into this list, so it must match
     * the adapter that populateList built from it.
     */
    private ArrayList<FileEntry> items;
    private TextView pathText;
    /**
     * Computed when the activity object is created, before onCreate runs; the "location" extra can
     * replace it, and loadDirectory changes it only after a folder lists successfully.
     */
    private String currentPath = FileStorage.ensureBackupFolder();
    private Intent intent;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView backButton;
    private ImageView moreButton;
    private Button selectButton;
    private ArrayList<FileEntry> folders;
    private ArrayList<FileEntry> files;
    /**
     * Starts false; when true, files are listed after folders and tapping a file returns its path.
     */
    private boolean pickFiles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picker);

        initToolbar();

        // Checked after the toolbar is set up but before any list work; the return stops the rest
        // of onCreate once finish has been called.
        if(!isStorageMounted()) {
            Toast.makeText(this, "Storage access permission not given", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        pathText = (TextView) findViewById(R.id.tv_location);

        selectButton = (Button) findViewById(R.id.btn_select);
        FontHelper.setButtonFont(this, selectButton, "ObjektivMk1_Trial_Rg.ttf");
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFolderSelectedOK = true;
                // Every entry must pass for the folder to be accepted, and the loop stops at the
                // first failure; if the map is empty the loop never runs and the selection goes
                // ahead.
                Map<String,ProgressListener> fileMap = FileStorage.createDataFileMapAt(currentPath);
                for (Map.Entry<String,ProgressListener> entry : fileMap.entrySet()) {
                    // Every entry needs a recorded path whose file exists at the selected
                    // location, except the all case common data file.
                    if(!(entry.getValue()!=null
                            && entry.getValue().getFilePath()!=null
                            && (new File(entry.getValue().getFilePath()).exists()
                            || "all_case_common_data_file_dto".equals(entry.getKey())))) {
                        isFolderSelectedOK = false;
                        break;
                    }
                }
                if(isFolderSelectedOK) {
                    //Folder contains all backup files so proceed with backup process
                    AnalyticsLogger.logEvent(FolderPickerActivity.this
                            , AnalyticsEvent.SELECT_FOLDER_BTN_PRESSED);
                    select(selectButton);
                } else {
                    Log.e("FolderPickerActivity"
                            , "onClick: mSelect btn. ERROR: folder selected by user does not " +
                                    "contain all backup files. Aborting operation.");
                    showNoBackupSnackbar();
                }
            }
        });

        // Any failure while reading extras is caught here, so the defaults (backup folder, folder
        // mode) stay in effect and the list still loads below.
        try {
            intent = getIntent();

            if(intent.hasExtra("title")) {
                String title = intent.getExtras().getString("title");
                if(title != null)
                    titleView.setText(title);
            }

            if(intent.hasExtra("location")) {
                String location = intent.getExtras().getString("location");

                // A location that does not exist is ignored, so browsing starts in the backup
                // folder instead.
                if(location != null && new File(location).exists()) {
                    currentPath = location;
                }
            }

            if(intent.hasExtra("pickFiles")) {
                if (intent.getExtras() != null
                        && intent.getExtras().getBoolean("pickFiles")) {
                    pickFiles = true;

                    // In file mode the views with ids fp_btn_select and fp_btn_new are hidden, so
                    // a result can only come from tapping a file in openEntry.
                    findViewById(R.id.fp_btn_select).setVisibility(View.GONE);
                    findViewById(R.id.fp_btn_new).setVisibility(View.GONE);
                } else {
                    pickFiles = false;
                }
            }
        } catch (Exception except) {
            except.printStackTrace();
        }

        // Runs after the extras are applied so that "location" and "pickFiles" affect the first
        // listing.
        loadDirectory(currentPath);

        AnalyticsLogger.logEvent(this, AnalyticsEvent.FILE_PICKER_SCREEN_OPENED);
    }//end of onCreate method

    /**
     * mkdirs also creates missing parents, so a name such as "a/b" makes two levels; an empty name
     * resolves to the current folder itself, so nothing new is made. The list is reloaded either
     * way.
     */
    void createFolder(String fname) {
        try {
            File f = new File(currentPath+File.separator+fname);
            f.mkdirs();
            loadDirectory(currentPath);
        } catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error:" + e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the launching intent back unchanged with RESULT_CANCELED.
     */
    void cancelAndFinish() {
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * A read-only mount also counts, since browsing only needs to read folder listings.
     */
    boolean isStorageMounted(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * The index follows the order of items: sorted folders first, then sorted files in file mode.
     * A folder reloads the list one level down, and a file in file mode returns its full path as
     * "data".
     */
    void openEntry(int index) {
        if(items.get(index).isDirectory()) {
            loadDirectory(currentPath + File.separator + items.get(index).getName());
        } else if(pickFiles && intent != null) {
            intent.putExtra("data", currentPath + File.separator + items.get(index).getName());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "Choose a folder. Can't select a file."
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
     */
    Comparator<FileEntry> nameComparator = new Comparator<FileEntry>() {
        public int compare(FileEntry f1, FileEntry f2) {
            return f1.getName().compareTo(f2.getName());
        }
    };

    void loadDirectory(String path) {
        try {
            File file = new File(path);

            if(!file.isDirectory()) {
                cancelAndFinish();
            }

            // listFiles gives null when the folder can't be read; the method then returns before
            // currentPath or the list change, so the user stays where they were.
            File[] fileList = file.listFiles();
            if(fileList == null) {
                Toast.makeText(this, "Can't open this folder", Toast.LENGTH_SHORT).show();
                return;
            }
            currentPath = path;

            // For example "/storage/emulated/0" is shown as " > storage > emulated > 0".
            pathText.setText(file.getAbsolutePath().replace("/", " > "));


            folders = new ArrayList<>();
            files = new ArrayList<>();

            for(File f : fileList) {
                if(f.isDirectory()) {
                    folders.add(new FileEntry(f.getName(), true));
                } else {
                    files.add(new FileEntry(f.getName(), false));
                }
            }

            Collections.sort(folders, nameComparator);

            // Files are added only in file mode, so in folder mode they are collected but never
            // shown.
            items = new ArrayList<>();
            items.addAll(folders);

            if(pickFiles) {
                Collections.sort(files, nameComparator);
                items.addAll(files);
            }

            populateList();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    void populateList() {
        try {
            // A new adapter is built on every load, and the click listener is set again each time.
            FileEntryAdapter adapter = new FileEntryAdapter(this, items);

            ListView lv = (ListView) findViewById(R.id.fp_listView);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openEntry(position);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Must run before the extras are read in onCreate, because the "title" extra is written into
     * titleView.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);

        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackground(null);

        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);

        // The back arrow is looked up again and wired to goBack, the same path the system Back key
        // takes.
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(backButton);
            }
        });

    }

    /**
     * Shows the no-backup message as a snackbar whose whole text is drawn white, without
     * underline, in a font loaded from assets; a duration of 0 is Snackbar's long duration.
     */
    private void showNoBackupSnackbar() {
        try {
            AnalyticsLogger.logEvent(FolderPickerActivity.this
                    , AnalyticsEvent.PRINT_FILE_SHARE_BTN_PRESSED);

            String message = getString(R.string.no_backup_files_found_to_restore);
            SpannableString ss = new SpannableString(message);

            ClickableSpan spannableListener = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(FolderPickerActivity.this.getResources().getColor(R.color.white));
                    ds.setTypeface(Typeface.createFromAsset(getAssets()
                            , "fonts/ObjektivMk1_Trial_Rg.ttf"));
                }
            };
            ss.setSpan(spannableListener, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            View coordinatorLayout = findViewById(R.id.coordinator_layout);
            Snackbar.make(coordinatorLayout, ss, 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel(View view) {
        cancelAndFinish();
    }

    /**
     * Example: "/storage/emulated/0/Backup" goes to "/storage/emulated/0"; if that can't be
     * listed, it goes on to "/storage/emulated", and so on. A one-level path like "/storage" gives
     * an empty parent, so the activity cancels instead of showing "/".
     */
    public void goBack(View view) {
        if(currentPath==null || currentPath.equals("") || currentPath.equals("/")) {
            cancelAndFinish();
        } else {
            int lastSlashIndex = currentPath.lastIndexOf('/');
            String parentPath = currentPath.substring(0, lastSlashIndex);
            // Levels that cannot be listed are skipped, so Back never stays on one folder.
            while(!parentPath.isEmpty() && new File(parentPath).listFiles() == null) {
                parentPath = parentPath.substring(0, parentPath.lastIndexOf('/'));
            }
            if(parentPath.isEmpty()) {
                cancelAndFinish();
            } else {
                loadDirectory(parentPath);
            }
        }
    }

    /**
     * The positive button passes the raw typed text to createFolder, and the negative button only
     * closes the dialog.
     */
    public void newFolderDialog(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(FolderPickerActivity.this).create();
        alertDialog.setTitle("Enter Folder Name");

        final EditText edittext = new EditText(FolderPickerActivity.this);
        alertDialog.setView(edittext);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createFolder(edittext.getText().toString());
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            }
        });

        alertDialog.show();
    }

    /**
     * System Back walks up one readable level at a time and closes only once nothing above can be
     * shown.
     */
    @Override
    public void onBackPressed() {
        goBack(null);
    }

    /**
     * Returns the folder currently on screen with RESULT_OK and closes the picker.
     */
    public void select(View view) {
        if (intent != null) {
            intent.putExtra("data", currentPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}//end of activity class
