package ui;

import androidx.fragment.app.Fragment;

/**
 * Placeholder page of the subscription tabs.
 */
public class TabContentFragment extends Fragment {

    public static TabContentFragment newInstance(int tabNumber) {
        return new TabContentFragment();
    }
}
