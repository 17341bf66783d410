/*
 * Shows NoteFragment for the case id and view mode passed in the intent, and logs an analytics
 * event each time the screen is created. A tag is used to find an existing note fragment so the
 * same instance is reused instead of a new one being built.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortetra.kshitij.R;

import app.about.NoteFragment;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

public class NoteActivity extends AppCompatActivity {

    /**
     * The tag under which the note fragment is stored and looked up.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    private long caseId;
    private int viewMode;

    /**
     * When no fragment has this tag, it adds a new NoteFragment. Otherwise it replaces the
     * container's content with that same tagged instance. The choice depends on the tag lookup,
     * not on savedInstanceState.
     */
    private void showNoteFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;

        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, NoteFragment.newInstance(caseId, viewMode), FRAGMENT_TAG);
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG), FRAGMENT_TAG);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both default to 0 when the keys are missing. If the intent has no extras at all, the
            // fields also stay at 0.
            caseId = getIntent().getLongExtra("case_id", 0L);
            viewMode = getIntent().getIntExtra("view_mode", 0);
        }

        // finish() only schedules the close, so the rest of onCreate still runs for a negative id.
        // An id of 0 is not treated as invalid here.
        if (caseId < 0) {
            //Invalid case id, close the screen
            finish();
        }

        showNoteFragment(savedInstanceState);

        AnalyticsLogger.logEvent(NoteActivity.this, AnalyticsEvent.ADD_NOTE_ACTIVITY_OPENED);
    }
}
