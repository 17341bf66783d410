package app.cases2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.ArrayList;
import java.util.List;

import app.court.group.GroupTypeItem;

import app.listener.CaseClickListener;

import app.adapter.CaseGroupTypeAdapter;

import utils.CaseConstants;

/**
 * A fragment to show cases grouped by group types.
 */
public class GroupedCategoriesFragment extends Fragment {

    /** The data adapter for the group types list. */
    private CaseGroupTypeAdapter adapter;

    /** The root view that contains other components. */
    private View rootView;

    /** The group types to show. */
    private List<GroupTypeItem> groupTypes = new ArrayList<>();

    /** A flag indicating if all groups should be shown. */
    private boolean showAll;

    /** A reference to the Context. */
    private Context context;

    /** The recycler view showing the group types. */
    private RecyclerView recyclerView;

    /** A user defined listener that handles click events. */
    private CategorySelectionListener listener;

    /**
     * Sets the RecyclerView and its item click events.
     */
    private void setupRecyclerView() {
        // Looked up in rootView, so this must run after onCreateView; it is called from
        // onViewCreated.
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));

        // The adapter gets the list loaded in onCreate. Clicks are dropped while no listener is
        // set, which happens when the host does not implement CategorySelectionListener or after
        // onDetach.
        adapter = new CaseGroupTypeAdapter(context, groupTypes, new CaseClickListener<GroupTypeItem>() {
            @Override
            public void onItemClick(GroupTypeItem groupTypeItem) {
                if (listener != null) {
                    listener.onCategorySelected(groupTypeItem);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface CategorySelectionListener {
        void onCategorySelected(GroupTypeItem category);
    }

    /**
     * The flag is stored under "SHOULD_SHOW_ALL", the key onCreate reads back. Without arguments
     * showAll stays false.
     */
    public static  GroupedCategoriesFragment newInstance(boolean shouldShowAll) {
        GroupedCategoriesFragment fragment = new GroupedCategoriesFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOULD_SHOW_ALL", shouldShowAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity implementing the interface receives selections. Any other host gets
        // no callback.
        if (context instanceof CategorySelectionListener) {
            listener = (CategorySelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showAll = getArguments().getBoolean("SHOULD_SHOW_ALL");
        }

        // Get the group/case types using the Case constants.
        groupTypes = CaseConstants.getGroupTypeItems();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_case_grouping_categories, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops calling into an activity it is no longer attached to.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }
}
