/*
 * Inflates fragment_print_cases_for_date without attaching it to the container and has no other
 * behaviour.
 */
package com.tortetra.kshitij.print;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PrintCasesForDateActivityFragment extends Fragment {

    /**
     * The empty public constructor lets the framework re-create the fragment.
     */
    public PrintCasesForDateActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_print_cases_for_date, container, false);
    }
}
