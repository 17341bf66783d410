/*
 * Shows the progress of a backup run by a bound backup service and reacts to its results. Creating
 * the dialog inflates a card layout, routes clicks from the buttons and the cross icon to a
 * caller-set listener, binds the service and registers with EventBus. Progress events reload the
 * list from the service's backup data map and change the title. Completion events either switch to
 * the completed layout or share the backup file through an intent. EventBus registration and the
 * binding are dropped in onStop and restored in onResume, so list updates need both the binding
 * and the service reference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.backup.LmdBackupService;

import app.backup.BackupProgressAdapter;
import app.listener.ProgressListener;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.court.model.Contact;
import app.events.BackupEvent;
import app.events.ProgressEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class BackupProgressDialog extends DialogFragment implements View.OnClickListener {




    /**
     * Receives every click the dialog gets, with the clicked view so the caller can tell the
     * buttons apart by id; the Bundle argument is always null when it comes from onClick.
     */
    public interface BackupProgressListener {
        void onDialogAction(DialogFragment dialog, View view, Bundle data);
    }

    private CircularRevealCardView rootView;

    private LinearLayout progressLayout;
    private LinearLayout completedLayout;

    private TextView titleView;
    private RecyclerView progressList;
    private BackupProgressAdapter adapter;

    private Button positiveButton;
    private Button negativeButton;
    private Button closeButton;
    private ImageView crossIcon;

    /**
     * Items the adapter shows. Each load replaces this with a new list copied from the service
     * map's values rather than changing it in place.
     */
    private List<ProgressListener> fileList = new ArrayList<>();

    private List<Contact> backupItems = new ArrayList<>();
    private List<Contact> restoreItems = new ArrayList<>();


    private BackupProgressListener listener;
    private LmdBackupService backupService;

    /**
     * Set to true by bindBackupService straight after bindService returns, before
     * onServiceConnected runs, so it can be true while backupService is still null; callers
     * therefore check both.
     */
    private boolean bound = false;



    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return its LocalBinder from onBind; any other
            // binder throws ClassCastException here.
            LmdBackupService.LocalBinder binder = (LmdBackupService.LocalBinder) service;
            backupService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bound = false;
        }
    };




    /**
     * Serves as the fallback when the Gmail share fails. Builds a plain-text send intent with a
     * fixed recipient, a subject holding the current time and a body from resources, then attaches
     * the backup file. Returns without showing anything when info is null or the file is missing
     * or unreadable; any exception is printed and dropped.
     */
    private void sendBackupByEmail(ProgressListener info){
        if(info == null){
            return;
        }

        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"email@example.com"});

            String subject = getString(R.string.sd_card_backup_on_gmail_subject,
                    DateFormats.formatDateWithPattern(System.currentTimeMillis(), "dd MMM yyyy HH:mm:ss a"));
            String body = getString(R.string.sd_card_backup_on_gmail_body);

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);

            File model = new File(info.getFilePath());
            if (!model.exists() || !model.canRead()) {
                return;
            }
            // The authority is the app package name plus ".provider" and must match a FileProvider
            // declared for the app. getUriForFile throws IllegalArgumentException for a file
            // outside its configured paths, which the catch absorbs.
            Uri file_uri = FileProvider.getUriForFile
                    (rootView.getContext(),
                            rootView.getContext().getApplicationContext().getPackageName() + ".provider", model);

            intent.putExtra(Intent.EXTRA_STREAM, file_uri);
            // Lets the app the user picks read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Pick an Email provider"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Does nothing until the binding is live and the service has backup data. The list order
     * follows the map's iteration order.
     */
    private void loadBackupItems(){
        if (bound && backupService!=null && backupService.getBackupData()!=null){
            fileList = new ArrayList<>(backupService.getBackupData().values());
            adapter.setItems(fileList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the progress section for the completed section; nothing in this class switches it
     * back.
     */
    private void showBackupCompleted(){

        progressLayout.setVisibility(View.GONE);
        completedLayout.setVisibility(View.VISIBLE);
    }

    private void sendBackupToGmail(ProgressListener info){
        try {
            if(info == null || getActivity() == null){
                return;
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"backup@backups.example"});
            String subject = getString(R.string.sd_card_backup_on_gmail_subject,
                    DateFormats.formatDateWithPattern(System.currentTimeMillis(), "dd MMM yyyy HH:mm:ss a"));
            String body = getString(R.string.sd_card_backup_on_gmail_body);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

            File model = new File(info.getFilePath());
            if (!model.exists() || !model.canRead()) {
                return;
            }
            Uri file_uri = FileProvider.getUriForFile
                    (rootView.getContext(),
                            rootView.getContext().getApplicationContext().getPackageName() + ".provider", model);

            Intent emailOptions = ShareCompat.IntentBuilder.from(getActivity()).setSubject(subject)
                    .setType("application/*")
                    .setStream(file_uri)
                    .getIntent();
            startActivity(emailOptions.setPackage("com.google.android.apps.docs"));
            Toast.makeText(getActivity(), getString(R.string.sd_card_backup_on_gmail_encourage_toast_text), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            sendBackupByEmail(info);
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. This needs an attached activity;
     * onResume checks for one before calling.
     */
    void bindBackupService(){
        Intent intent = new Intent(getActivity(), LmdBackupService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * Resets bound even when there is no activity to unbind from, so a later onResume binds again.
     */
    void unbindBackupService(){
        if (bound) {
            if(getActivity()!=null)
                getActivity().unbindService(serviceConnection);
            bound = false;
        }
    }

    public void setListener(BackupProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the main thread because it touches views. The two types are checked separately and
     * any other type is ignored; the share happens only when the event carries file info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackupCompleted(BackupEvent backupConfigureEvent){
        Log.d("BackupRestoreProgDialog", "inside onBackupCompleted: ");
        if ("FULL BACK-UP COMPLETED".equals(backupConfigureEvent.getType())){
            showBackupCompleted();
        }
        if ("FULL_BACKUP_COMPLETED_ATTACH_TO_GMAIL".equals(backupConfigureEvent.getType())){
            if (backupConfigureEvent.getFileInfo() != null) {
                sendBackupToGmail(backupConfigureEvent.getFileInfo());
            }
        }


    }

    /**
     * Forwards the click with a null Bundle. Without a listener the click is only logged and the
     * dialog stays as it is.
     */
    @Override
    public void onClick(View v) {

        Log.d("BackupRestoreProgDialog", "checked getId >>" + v.getId());
        if (listener != null) {
            listener.onDialogAction(this, v, null);
        } else {
            Log.e("BackupRestoreProgDialog", "Add Contact Dialog Listener is null. Can't dispatch click events.");
        }
    }

    /**
     * Views and the adapter are set up before the service is bound and the dialog registers with
     * EventBus, so an event delivered right after registration finds them ready. onResume
     * registers only when not yet registered, because EventBus refuses a second registration of
     * the same subscriber.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = (CircularRevealCardView) inflater.inflate(R.layout.backup_restore_progress_dialog, null);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress_layout);
        completedLayout = (LinearLayout) rootView.findViewById(R.id.layout_backup_completed);
        titleView = (TextView) rootView.findViewById(R.id.tv_progress_title);
        titleView.setText(getString(R.string.bcckup_is_in_progress));

        progressList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        progressList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts with the empty list; loadBackupItems later hands it new lists through
        // setItems.
        adapter = new BackupProgressAdapter(getActivity(), fileList);
        progressList.setAdapter(adapter);

        positiveButton = (Button) rootView.findViewById(R.id.btn_positive);
        negativeButton = (Button) rootView.findViewById(R.id.btn_negative);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        crossIcon = (ImageView) rootView.findViewById(R.id.iv_cross);

        FontHelper.setButtonFont(getActivity(), negativeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), positiveButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), closeButton, "ObjektivMk1_Trial_Rg.ttf");

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        crossIcon.setOnClickListener(this);

        bindBackupService();
        builder.setView(rootView);

        EventBus.getDefault().register(this);
        final Dialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            // A transparent window background lets the card's own shape and corners show instead
            // of the dialog frame.
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both JSON types log progress and reload the list. The logged progress is kept as is when it
     * equals exactly 100 and is otherwise taken as a fraction and multiplied by 100, so 0.42 logs
     * 42 and 100.0 logs 100. The zip types replace the title with the event's message. Only the
     * writing type also reloads the list and logs the zip entry's progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent progressEvent) {
        if (progressEvent != null && progressEvent.getType() != null) {

            if (progressEvent.getType().equals("TYPE_READING_JSON_FILE")) {
                Log.e("BackupRestoreProgDialog", "File READ progress changed: total=" + (int) progressEvent.getTotal() + " progress=" + (int) (progressEvent.getProgress() == 100.0f ? progressEvent.getProgress() : progressEvent.getProgress() * 100));
                loadBackupItems();
                progressEvent.getStage();

            } else if (progressEvent.getType().equals("TYPE_WRITING_JSON_FILE")) {
                Log.e("BackupRestoreProgDialog", "File READ progress changed: total=" + (int) progressEvent.getTotal() + " progress=" + (int) (progressEvent.getProgress() == 100.0f ? progressEvent.getProgress() : progressEvent.getProgress() * 100));
                loadBackupItems();
                progressEvent.getStage();
            } else {
                if (progressEvent.getType().equals("TYPE_DOWNLOADING_ZIP_FILE")) {
                    Log.d("BackupRestoreProgDialog", "onProgressEvent: =ProgressEvent.TYPE_DOWNLOADING_ZIP_FILE.  showing DOWNLOADING file dialog");
                    titleView.setText(progressEvent.getMessage());

                } else if(progressEvent.getType().equals("TYPE_WRITING_ZIP_FILE")) {
                    Log.d("BackupRestoreProgDialog", "onProgressEvent: =ProgressEvent.TYPE_WRITING_ZIP_FILE.  showing SAVING file dialog");
                    titleView.setText(progressEvent.getMessage());
                    loadBackupItems();

                    // Leaves after the title change when the service is not ready, skipping only
                    // the zip progress logs.
                    if (!bound || backupService==null || backupService.getBackupData()==null)
                        return;

                    // Reads the entry stored under "zip_file_dto". The percentage is progress
                    // times 100 divided by total, with a total of 0 replaced by 1 to avoid
                    // dividing by zero: progress 3 of total 4 logs 75.
                    ProgressListener progressListener = backupService.getBackupData().get("zip_file_dto");
                    if (progressListener!=null) {

                        Log.e("BackupRestoreProgDialog", "onProgressEvent: progress=" + progressListener.getProgress()*100 + " total=" + progressListener.getTotal());
                        Log.e("BackupRestoreProgDialog", "onProgressEvent: ZIP BACKUP FILE PROGRESS=" + (progressListener.getProgress()*100 / (progressListener.getTotal() == 0 ? 1 : progressListener.getTotal())) + "%");

                    }

                } else if (progressEvent.getType().equals("TYPE_EXTRACTING_ZIP_FILE")) {
                    Log.d("BackupRestoreProgDialog", "onProgressEvent: =ProgressEvent.TYPE_EXTRACTING_ZIP_FILE.  showing EXTRACTING file dialog");
                    titleView.setText(progressEvent.getMessage());

                }
            }
        }
    }


    /**
     * Restores what onStop released, so a dialog coming back to the foreground gets events and the
     * service again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!bound && getActivity() != null)
            bindBackupService();

    }

    /**
     * Stops event delivery and releases the service while the dialog is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unbindBackupService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
