/*
 * Lets the user pick a contact from a contact list fragment placed in this activity's container,
 * with an optional case id and case entity taken from the starting intent. The fragment reports a
 * pick through onContactPicked, which logs the contact's name. onActivityResult separately handles
 * request code 1 by reading a phone number and lookup key from the returned contact Uri.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import app.court.model.CaseHearing;
import contactpicker.ContactListFragment;
import contactpicker.ContactPickListener;
import model.ContactModel;

public class SelectContactActivity extends AppCompatActivity implements ContactPickListener {



    private Toolbar toolbar;

    private CaseHearing caseEntity;
    private long caseId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1):
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // The first row is read. getColumnIndexOrThrow throws IllegalArgumentException
                    // if the returned rows lack the phone NUMBER or LOOKUP_KEY column, and finally
                    // still closes the cursor.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    try {
                    cursor.moveToFirst();
                    int phoneIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = cursor.getString(phoneIndex);
                    int lookupIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY);
                    String id = cursor.getString(lookupIndex);

                    Log.e("SelectContactActivity", phoneNumber);
                    } finally {
                        cursor.close();
                    }

                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);

        if(getIntent()!=null) {
            // 0 is also the default for a missing extra, so caseId changes only when a nonzero id
            // is passed.
            if (getIntent().getLongExtra("case_id", 0) != 0) {
                caseId = getIntent().getLongExtra("case_id", 0);
            }
            if (getIntent().getParcelableExtra("case_entity") != null) {
                caseEntity = getIntent().getParcelableExtra("case_entity");
            }
        }
        toolbar = findViewById(R.id.toolbar);
        // The list fragment is added only on first creation; after recreation the restored
        // fragment is already present, and adding again would stack a second list.
        if (savedInstanceState == null) {
            setupContactFragment();
        }
        setupToolbar();

    }


    private void setupContactFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, ContactListFragment.newInstance("", ""));
        transaction.commit();
    }


    private void setupToolbar(){

        // Relies on the toolbar field assigned in onCreate before this call.
        setSupportActionBar(toolbar);
    }



    @Override
    public void onContactPicked(Uri contactUri, ContactModel contactModel) {
        // A null model logs an empty name.
        Log.d("SelectContactActivity", "contactPicked=" + (contactModel != null ? contactModel.getName() : ""));
    }
}
