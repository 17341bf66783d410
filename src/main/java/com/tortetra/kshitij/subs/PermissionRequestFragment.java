/*
 * Shows a list of permission rows (storage, Google sign-in, account access, auto start) and acts
 * on each row's button: the two runtime permissions are requested through PermissionHelper,
 * sign-in is passed to the host's PermissionActionListener, and auto start opens the system
 * app-details screen. The host activity calls refreshAll after permission or activity results,
 * which re-reads the grant states into the shared item list and redraws every row. The done button
 * closes the host only when storage, sign-in and account access are all granted, while a long
 * press closes it at once. The fragment casts its activity to SubscriptionConfirmedDialogActivity
 * to read sign-in state, so it must be hosted there.
 */
package com.tortetra.kshitij.subs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import ui.PermissionItemAdapter;

import model.PermissionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.casedetails.FontHelper;
import app.casedetails.PermissionHelper;
import app.casedetails.Permissions;

import listener.RestoreOptionListener;

public class PermissionRequestFragment extends Fragment {




    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach; while
     * it is null, a "Google Sign-In" tap does nothing.
     */
    private PermissionActionListener actionListener;
    private PermissionItemAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so the positions the adapter reports in
     * listener callbacks index straight into this list.
     */
    private List<PermissionItem> permissionItems = new ArrayList<>();

    /**
     * Read from the "LAUNCHER_COMPONENT" argument; the value "AUTO_BACKUP_TOGGLE_BTN" switches the
     * dialog to its alternate styling in onViewCreated.
     */
    private String launcherComponent;
    private String extraParam;
    private CircularRevealCardView cardView;
    private TextView titleView;
    private ImageView featureIcon; // Feature icon
    private Button doneButton;


    /**
     * The adapter reports row taps here: a tap on the row body toggles its expanded state, and a
     * tap on its action button runs the matching permission action.
     */
    private RestoreOptionListener optionListener = new RestoreOptionListener() {
        // if item clicked, need to toggle expand state
        @Override
        public void onItemClick(int position) {

            if (PermissionRequestFragment.this.adapter != null)
                PermissionRequestFragment.this.adapter.toggleItem(position);

        }
        // Handles the action button of a permission row
        @Override
        public void onPermissionClick(int position) {

            PermissionItem option = permissionItems.get(position);
            // Dispatches on the row name, so these strings must match the names given in
            // buildPermissionItems exactly; any other name falls through and does nothing.
            switch (option.getName()) {

                case "Auto Start":
                    openAppSettings();


                    break;

                case "Storage Permission":
                    // A request is made only when the permission is missing, and the host's
                    // onRequestPermissionsResult then calls refreshAll whatever the request code,
                    // so the row updates after the user answers.
                    if (!PermissionHelper.hasPermission(PermissionRequestFragment.this.getActivity(), Permissions.STORAGE)) {
                        PermissionHelper.requestPermission(PermissionRequestFragment.this.getActivity(), Permissions.STORAGE, 3004);
                    }
                    break;
                case "Account Access":
                    if (!PermissionHelper.hasPermission(PermissionRequestFragment.this.getActivity(), Permissions.ACCOUNT)) {
                        PermissionHelper.requestPermission(PermissionRequestFragment.this.getActivity(), Permissions.ACCOUNT, 5004);
                    }
                    break;

                case "Google Sign-In":
                    if (PermissionRequestFragment.this.actionListener != null) {
                        PermissionRequestFragment.this.actionListener.onActionClick(null, "Google Sign-In");
                    }
                    break;

            }
        }
    };

    /**
     * Build permission items for recycler view
     */
    private Collection<? extends PermissionItem> buildPermissionItems() {
        // List order sets the row order: storage, sign-in, account access, auto start. Auto Start
        // never gets a granted state here or in refreshPermissionStates.
        List<PermissionItem> items = new ArrayList<>();

        PermissionItem storagePermission = new PermissionItem("Storage Permission", null, getString(R.string.storage_permission_rationale), getString(R.string.allow));
        storagePermission.setGranted(PermissionHelper.hasPermission(getActivity(), Permissions.STORAGE));
        items.add(storagePermission);

        PermissionItem googleSignInPermission = new PermissionItem("Google Sign-In", null, getString(R.string.google_sign_in_permission_rationale), getString(R.string.sign_in));
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        googleSignInPermission.setGranted(((SubscriptionConfirmedDialogActivity) getActivity()).isGoogleSignInDone());
        items.add(googleSignInPermission);

        PermissionItem accountAccess = new PermissionItem("Account Access", null, getString(R.string.get_account_permission_rationale), getString(R.string.allow));
        accountAccess.setGranted(PermissionHelper.hasPermission(getActivity(), Permissions.ACCOUNT));
        items.add(accountAccess);

        PermissionItem autoStart = new PermissionItem("Auto Start", null, getString(R.string.auto_start_permission_rationale), getString(R.string.settings));
        items.add(autoStart);



        return items;
    }

    public PermissionRequestFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is stored under the same "LAUNCHER_COMPONENT" key that onCreate reads back, and
     * param2 under "param2".
     */
    public static PermissionRequestFragment newInstance(String param1, String param2) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        Bundle args = new Bundle();
        args.putString("LAUNCHER_COMPONENT", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the system details page for this app's package; any failure to start it, such as no
     * activity to handle the intent, is printed and swallowed, so the tap then has no visible
     * effect.
     */
    private void openAppSettings() {

        try {
            Intent intent = new Intent();

            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            Uri uri = Uri.fromParts("package", LmdApplication.getContext().getPackageName(), null);

            intent.setData(uri);

            startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Re-reads the live state for the three checkable rows; the Auto Start row is skipped and
     * keeps whatever state it was built with.
     */
    private void refreshPermissionStates() {
        for (PermissionItem item : permissionItems) {
            if ("Storage Permission".equals(item.getName())) {
                item.setGranted(PermissionHelper.hasPermission(getActivity(), Permissions.STORAGE));
            } else if ("Google Sign-In".equals(item.getName())) {
                item.setGranted(((SubscriptionConfirmedDialogActivity) getActivity()).isGoogleSignInDone());
            } else if ("Account Access".equals(item.getName())) {
                item.setGranted(PermissionHelper.hasPermission(getActivity(), Permissions.ACCOUNT));
            }
        }
    }

    // Refreshes the permission states and all rows of the list
    public void refreshAll() {
        refreshPermissionStates();
        // Refresh all items in the recycler view
        for (int i = 0; i < permissionItems.size(); i++) {
            adapter.refreshItem(i);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is captured as the listener only if it implements PermissionActionListener, and
        // otherwise stays null.
        if (context instanceof PermissionActionListener) {
            this.actionListener = (PermissionActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, both fields stay null and the default styling is used.
        if (getArguments() != null) {
            this.launcherComponent = getArguments().getString("LAUNCHER_COMPONENT");
            this.extraParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subscription_confirmed, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that a detached fragment holds no reference to the old activity.
        this.actionListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.cardView = (CircularRevealCardView) view.findViewById(R.id.cv_container);
        this.titleView = (TextView) view.findViewById(R.id.dialog_title);
        this.featureIcon = (ImageView) view.findViewById(R.id.iv_feature_icon);


        // Clearing before refilling keeps rows from doubling when the view is created again, and
        // it re-reads the grant states at that moment.
        permissionItems.clear();
        permissionItems.addAll(buildPermissionItems());


        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));


        adapter = new PermissionItemAdapter(getActivity(), permissionItems, optionListener);
        recyclerView.setAdapter(adapter);


        this.doneButton = (Button) view.findViewById(R.id.btn_done);
        FontHelper.setButtonFont(getContext(), doneButton, "ObjektivMk1_Trial_Rg.ttf");

        // Only this launcher value restyles the title, card colour, done button and icon tint; any
        // other value, including null, keeps the layout's defaults.
        if ("AUTO_BACKUP_TOGGLE_BTN".equals(this.launcherComponent)) {

            titleView.setText(getString(R.string.alert_need_permissions));
            // set text size in sp
            titleView.setTextSize(16);

            cardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // set done button text as 'Close' and button background
            this.doneButton.setText(getString(R.string.close));
            this.doneButton.setBackgroundResource(R.drawable.blue_button_circular_corners_bg);


            //set feature icon color to the primary color
            featureIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
        }


        // Walks the rows and stops at the first of the three checked permissions that is still
        // missing; Auto Start is never part of the check.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check for permissions
                boolean allTrue = true;
                for (PermissionItem item : permissionItems) {
                    if ("Storage Permission".equals(item.getName())) {
                        if (!PermissionHelper.hasPermission(PermissionRequestFragment.this.getActivity(), Permissions.STORAGE)) {
                            allTrue = false;
                            break;
                        }
                    } else if ("Google Sign-In".equals(item.getName())) {
                        if (!((SubscriptionConfirmedDialogActivity) PermissionRequestFragment.this.getActivity()).isGoogleSignInDone()) {
                            allTrue = false;
                            break;
                        }
                    } else if ("Account Access".equals(item.getName())) {
                        if (!PermissionHelper.hasPermission(PermissionRequestFragment.this.getActivity(), Permissions.ACCOUNT)) {
                            allTrue = false;
                            break;
                        }
                    }
                }

                Activity activity = null;

                activity = PermissionRequestFragment.this.getActivity();

                // Finishing the activity also removes this fragment. Otherwise the user stays on
                // the list and sees a long toast.
                if (allTrue) {
                    // All permissions granted, Close activity
                    activity.finish();
                } else {
                    // Some permissions not granted. Show toast.
                    Toast.makeText(activity, PermissionRequestFragment.this.getString(R.string.grant_all_permission_before_closing), Toast.LENGTH_LONG).show();
                }
            }
        });


        // Closes the activity without checking anything. Returning true consumes the long press,
        // so the normal click check does not also run.
        this.doneButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                PermissionRequestFragment.this.getActivity().finish();

                return true;
            }
        });
    }


    /**
     * Implemented by the host activity, which receives the row name as the action string (only
     * "Google Sign-In" is sent here) and a null view.
     */
    public interface PermissionActionListener {
        void onActionClick(View view, String string);
    }


}
