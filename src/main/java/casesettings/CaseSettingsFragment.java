/*
 * Shows a list of setting labels read from a string array resource and reports each tap to the
 * host activity as the tapped label's text. The host is stored as the listener in onAttach and
 * cleared in onDetach, so a tap that arrives after detach is dropped instead of reaching a host
 * that is gone.
 */
package casesettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tortetra.kshitij.R;

/**
 * The settings list. A tap hands the row's text to the host, which must implement
 * CaseSettingsFragmentListener.
 */
public class CaseSettingsFragment extends Fragment {

    private CaseSettingsFragmentListener listener;

    /**
     * Both arguments are ignored, and no arguments bundle is set on the fragment.
     */
    public static CaseSettingsFragment newInstance(String param1, String param2) {
        return new CaseSettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once with a RuntimeException, instead
        // of failing silently at the first tap.
        if (context instanceof CaseSettingsFragmentListener) {
            listener = (CaseSettingsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CaseSettingsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_case_settings, container, false);
        // The array is final so the click listener can index it, and a row's position equals its
        // array index because the adapter is built from this same array.
        final String[] items = getResources().getStringArray(R.array.settings_options_arr);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.one_line_list_plain_text, R.id.tv_title, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSettingItemClicked(items[position]);
                }
            }
        });
        return listView;
    }

    public interface CaseSettingsFragmentListener {
        void onSettingItemClicked(String item);
    }
}
