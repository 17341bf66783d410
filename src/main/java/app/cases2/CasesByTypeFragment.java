package app.cases2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.print.PrintFileViewerActivity;
import com.tortetra.kshitij.ui.CaseDetailsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.court.model.CaseHearing;

import app.casedetails.CaseDetailsPrintHelper2;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;

import app.dravidor.CasesByTypeViewModel;

import app.court.record.CaseInfo;

import app.enums.AccountStatus;

import app.listener.CaseClickListener;

import app.adapter.UpcomingCasesAdapter;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

/**
 * A fragment to show cases grouped by case type. The case type indicates whether it is a
 * disposed of, left or active case.
 */
public class CasesByTypeFragment extends Fragment {

    /** The data adapter for the cases list. */
    private UpcomingCasesAdapter adapter;

    /** The root view that contains other components. */
    private View rootView;

    /** The layout component used when no cases are found. */
    private ConstraintLayout emptyView;

    /** The cases shown in the list. */
    private List<CaseHearing> cases = new ArrayList<>();

    /** The time range start date. */
    private long startDate;

    /** The time range end date. */
    private long endDate;

    /** The context associated with the activity. */
    private Context context;

    /** The status of the case. */
    private AccountStatus status;

    /** The view model to fetch cases. */
    private CasesByTypeViewModel viewModel;

    /** The back button UI component. */
    private Button backButton;

    /** The floating button icon for printing cases. */
    private FloatingActionButton fab;

    /** The recycler view showing all cases. */
    private RecyclerView recyclerView;

    /** A user defined listener that handles click events. */
    private CaseSelectionListener listener;

    /** The path of the HTML file generated for printing. */
    private String printHtml;

    /** A method called when the cases become available. */
    private void onCasesLoaded(final List newCases) {
        // A null list is logged as 0 cases.
        Log.v("ShowCasesGroupedByTypeFragment",
                "Fetched cases categorized by category type i.e. All/Disposed Of/Left " + (newCases == null ? 0 : newCases.size()));
        // The field takes the delivered list as is, null included. The empty view is shown for
        // null as well as for an empty list.
        cases = newCases;
        emptyView.setVisibility(newCases == null || newCases.size() == 0 ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.updateItems(cases);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new instance of the fragment.
     *
     * @param start     The time range start date.
     * @param end       The time range end date.
     * @param status    The case status to show cases for.
     *
     * @return A new instance of CasesByTypeFragment.
     */
    public static CasesByTypeFragment newInstance(long start, long end, AccountStatus status) {
        // These keys must match the ones read in onCreate. A missing status leaves status null,
        // and updateHeader then throws when it switches on it.
        CasesByTypeFragment fragment = new CasesByTypeFragment();
        Bundle args = new Bundle();
        args.putLong("START_DATE", start);
        args.putLong("END_DATE", end);
        args.putSerializable("CASE_STATUS", status);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sets the RecyclerView and its item click events.
     */
    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.VERTICAL, false));

        adapter = new UpcomingCasesAdapter(rootView.getContext(), cases, new
                CaseClickListener<CaseHearing>() {
                    @Override
                    public void onItemClick(CaseHearing caseHearing) {
                        if (listener != null) {
                            listener.onCaseSelected(caseHearing);
                        }
                        // Each tap both notifies the host listener, if any, and opens the details
                        // screen. The listener cannot stop the navigation.
                        openCaseDetails(caseHearing);
                    }
                });
        recyclerView.setAdapter(adapter);
    }

    /** Generate the print file for the listed cases. */
    private void generatePrintFile(List<CaseHearing> cases){

        /**
         *  This will display the print file to the user.
         */
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the file was being generated, so a
                // missing activity skips the preview.
                if ( getActivity() != null ) {

                    Intent i_open_print_preview = new Intent(recyclerView.getContext(), PrintFileViewerActivity.class);

                    /** Passing  file Link to new Activity */
                    i_open_print_preview.putExtra("local_html_file_path", printHtml);
                    i_open_print_preview.putExtra("local_pdf_file_name", "Acme Case Detail");
                    i_open_print_preview.putExtra("date_long", 0 );
                    i_open_print_preview.putExtra("From Activity", CasesByTypeFragment.class.getName());

                    getActivity().startActivity(i_open_print_preview);

                }
            }
        };


        /** Creating a Case Info object to store necessary data. **/
        CaseInfo caseInfo = new CaseInfo();
        caseInfo.setCases(cases);

        // The HTML is built off the main thread. The handler was created on the calling thread,
        // the click thread, so the preview starts there. printHtml is written here and read by
        // that runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // breakdownText must already be set; updateHeader sets it in onViewCreated. A null
                // value throws NullPointerException on this worker thread, and no preview opens.
                CaseDetailsPrintHelper2 mCaseDetailsPrintHelper = new CaseDetailsPrintHelper2(caseInfo, new WeakReference<Context>(getContext()),
                        "print_format_html", status, viewModel.message.getValue(), Objects.requireNonNull(viewModel.breakdownText.getValue()).toString() );
                printHtml = mCaseDetailsPrintHelper.generate(caseInfo, "print_format_html");

                // A zero delay makes this an ordinary post to the handler's queue.
                handler.postDelayed(runnable, 0);
            }
        }).start();

    }

    public interface CaseSelectionListener {
        void onCaseSelected(CaseHearing kase);
    }

    private void openCaseDetails(final CaseHearing kase) {
        /** Track this particular tap on 'View Case'. */
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.VIEW_CASE_DETAILS_MENU_PRESSED);

        Intent viewCaseDetailsActivityIntent = new Intent(getActivity(), CaseDetailsActivity.class);
        viewCaseDetailsActivityIntent.putExtra("case_id", kase.getCaseId());

        /** Add the case hearing to be shown on Case Details Activity **/
        viewCaseDetailsActivityIntent.putExtra("case_entity", kase);

        startActivity(viewCaseDetailsActivityIntent);
    }

    private void observeCases() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. A
        // recreated view does not stack a second observer.
        viewModel.getCases().observe(getViewLifecycleOwner(), this::onCasesLoaded);
    }

    /**
     * Writes the title and subtitle into the activity-scoped view model, so other fragments
     * sharing it see the same values.
     */
    private void updateHeader() {
        /** Update header based on the case status */
        switch (status) {
            case ACTIVE:
                viewModel.message.setValue("All Active Cases");
                break;
            case DISPOSED_OF:
                viewModel.message.setValue("Disposed Of Cases");
                break;
            case LEFT:
                viewModel.message.setValue("Left Cases");
                break;
        }

        /** Build a string with subtitle. **/
        SpannableStringBuilder builder = new SpannableStringBuilder();

        /** Format the start and end date **/
        SpannableString ssbStartDate = new SpannableString(DateFormats.formatDateWithPattern(startDate, "d MMM yyyy"));
        SpannableString ssbEndDate = new SpannableString(DateFormats.formatDateWithPattern(endDate, "d MMM yyyy"));

        /** Set the size of the text for start and end dates **/
        RelativeSizeSpan reduced_txt_size = new RelativeSizeSpan(1.0f);
        // A relative size of 1.0 keeps the dates at normal size. Only the labels are scaled, to
        // 80%.
        ssbStartDate.setSpan(reduced_txt_size, 0, ssbStartDate.length(), 0);
        ssbEndDate.setSpan(reduced_txt_size, 0, ssbEndDate.length(), 0);

        /** Set the size of the text for the "from:" and "to:" labels **/
        SpannableString ssbFrom = new SpannableString("from:");
        SpannableString ssbTo = new SpannableString("to:");
        ssbFrom.setSpan(new RelativeSizeSpan(0.8f), 0, ssbFrom.length(), 0);
        ssbTo.setSpan(new RelativeSizeSpan(0.8f), 0, ssbTo.length(), 0);

        SpannableString space = new SpannableString(" ");

        // Produces "(from: <start>    to: <end>)", with four spaces between the two parts. Both
        // dates use the "d MMM yyyy" pattern.
        builder.append("(").append(ssbFrom).append(space).append(ssbStartDate).append(new SpannableString("    ")).append(ssbTo).append(space).append(ssbEndDate).append(")");

        viewModel.breakdownText.setValue(new SpannableString(builder));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CaseSelectionListener) {
            listener = (CaseSelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startDate = getArguments().getLong("START_DATE");
            endDate = getArguments().getLong("END_DATE");
            status = (AccountStatus) getArguments().getSerializable("CASE_STATUS");
        }
        // Scoped to the activity rather than the fragment, so the view model and its loaded cases
        // outlive this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(CasesByTypeViewModel.class);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_cases_grouped_by_type, container,
                false);
        emptyView = rootView.findViewById(R.id.crtl_no_cases_found);
        backButton = rootView.findViewById(R.id.btn_go_back);
        fab = rootView.findViewById(R.id.fab_print);

        /** Apply the custom font for the text on back button. **/
        FontHelper.setButtonFont(rootView.getContext(), backButton, "ObjektivMk1_Trial_Rg.ttf");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment may already be detached when the click arrives.
                if ( getActivity() != null )
                    getActivity().onBackPressed();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prints only a non-empty list from the view model; null or empty shows a toast
                // instead.
                if (viewModel.getCases().getValue() != null &&
                        viewModel.getCases().getValue().size() > 0) {
                    generatePrintFile(viewModel.getCases().getValue());
                } else {
                    Toast.makeText(context, "No cases to print.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and empty view must exist before observing, because the first delivered list
        // updates both. The header is set last, after the load request.
        setupRecyclerView();
        observeCases();
        viewModel.loadCasesByType(startDate, endDate, status);
        updateHeader();
    }
}
