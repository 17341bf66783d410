/*
 * Lists cases whose next date has not been advanced, in a two-column staggered grid with a
 * separate empty-state view. onCreate reads the arguments and gets a view model scoped to this
 * fragment, and onCreateView inflates the layout and finds the empty view. onViewCreated builds
 * the adapter, observes the view model's case list and then asks it to load, passing the showAll
 * flag. Each list it delivers replaces the adapter's data and toggles the empty view, and tapping
 * a case opens CaseDetailsActivity.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.ui.CaseDetailsActivity;

import app.adapter.MissingAdvanceDateAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.dravidor.MissingAdvancedDateViewModel;
import app.court.model.CaseHearing;
import app.listener.CaseClickListener;

import java.util.ArrayList;
import java.util.List;

public class DateNotAdvancedFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private MissingAdvanceDateAdapter adapter;
    private MissingAdvancedDateViewModel viewModel;
    private List<CaseHearing> cases = new ArrayList<CaseHearing>();
    private Context context;
    private View emptyView;
    /**
     * Read from the SHOULD_SHOW_ALL argument and passed to loadMissingAdvancedDateCases.
     */
    private boolean showAll;

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);

        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        adapter = new MissingAdvanceDateAdapter(context, cases, new CaseClickListener<CaseHearing>() {
            @Override
            public void onCaseClick(CaseHearing instance) {
                openCaseDetails(instance);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The log treats a null list as 0 cases. The list and the empty view are updated only after
     * the adapter exists. A null or empty list shows the empty view, and any other list hides it.
     */
    private void onCasesChanged(List<CaseHearing> entities)
    {
        Log.w("SelectContactFragment", "Case count for which the next date has not been advanced is: " + (entities == null ? 0 : entities.size()));
        cases = entities;
        if( adapter != null )
        {
            adapter.setCases(entities);
            adapter.notifyDataSetChanged();

            if (cases != null && cases.size() > 0) {
                emptyView.setVisibility(View.GONE);
            }
            else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores only the show-all flag in the arguments.
     */
    public static DateNotAdvancedFragment newInstance(boolean shouldShowAll) {
        DateNotAdvancedFragment fragment = new DateNotAdvancedFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOULD_SHOW_ALL", shouldShowAll);
        fragment.setArguments(args);
        return fragment;
    }

    private void openCaseDetails(CaseHearing item) {

            AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.VIEW_CASE_DETAILS_MENU_PRESSED);

            // Passes the case id and the whole hearing under "case_entity", the same extras
            // BaseTableActivity uses for this screen.
            Intent intent = new Intent(getActivity(), CaseDetailsActivity.class);
            intent.putExtra("case_id", item.getCaseId());
            intent.putExtra("case_entity", item);
            startActivity(intent);
    }

    private void observeCases()
    {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and a new view
        // registers again.
        viewModel.getCases().observe(getViewLifecycleOwner(), list -> onCasesChanged(list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Initial list handed to the adapter; the first list the view model delivers replaces
            // it.
            cases = getArguments().getParcelableArrayList("case_entity_list");
            showAll = getArguments().getBoolean("SHOULD_SHOW_ALL");
        }

        context = getActivity();
        // Scoping the view model to this fragment keeps it, and its loaded list, across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(MissingAdvancedDateViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_date_not_advanced, container, false);

        emptyView = rootView.findViewById(R.id.ll_all_caught_up);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built before observing, because onCasesChanged skips all updates while
        // adapter is null and LiveData can deliver a stored value as soon as observe is called.
        setupRecyclerView();
        observeCases();

        viewModel.loadMissingAdvancedDateCases(showAll);

    }
}
