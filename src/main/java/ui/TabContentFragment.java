package ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Placeholder page of the subscription tabs; it keeps its tab number in its arguments.
 */
public class TabContentFragment extends Fragment {

    public static TabContentFragment newInstance(int tabNumber) {
        TabContentFragment fragment = new TabContentFragment();
        Bundle args = new Bundle();
        args.putInt("tab_number", tabNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
