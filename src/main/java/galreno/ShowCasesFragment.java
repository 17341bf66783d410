/*
 * Shows, as a full-height bottom sheet, the hearings for a list of case ids passed in through
 * newInstance, under a title built from the status and duration strings. onCreate unpacks the
 * arguments and gets the activity-scoped CaseBreakdownViewModel. onViewCreated builds the list,
 * observes viewModel.getCases() and then asks the view model to load the ids, and each result goes
 * through updateCaseList into the adapter. The title is also written to viewModel.breakdownText
 * for the print heading. Printing builds an HTML file on a worker thread, then opens
 * PrintFileViewerActivity with that path from the main thread.
 */
package galreno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.print.PrintFileViewerActivity;
import com.tortetra.kshitij.ui.CaseDetailsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.adapter.CaseBreakupAdapter;
import app.court.record.CaseInfo;
import app.casedetails.CaseColorHelper;
import app.casedetails.CaseDetailsPrintHelper2;
import app.casedetails.FontHelper;
import app.casedetails.LastItemSpacingDecoration;
import app.casedetails.SpanUtils;
import app.dravidor.CaseBreakdownViewModel;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.enums.AccountStatus;
import app.listener.CaseClickListener;
import app.bottomsheet.BaseBottomSheetDialogFragment;

public class ShowCasesFragment extends BaseBottomSheetDialogFragment {

    private CaseBreakdownViewModel viewModel;
    /**
     * Starts empty and is handed to the adapter, then replaced by each list the view model emits,
     * which may be null.
     */
    private List<CaseHearing> caseList = new ArrayList<>();
    /**
     * Case summaries from the arguments; never null, because a missing list is replaced by an
     * empty one, and only read when the status is Disposed or Left.
     */
    private List<CaseSummary> commonCases = new ArrayList<>();
    private RecyclerView recyclerView;
    private CaseBreakupAdapter adapter;

    private TextView titleView;
    private String caseStatus, duration;

    private Context context;
    private ConstraintLayout noCasesLayout;
    private Button goBackButton;
    private ImageView closeButton;
    private FloatingActionButton printButton;

    private CaseSelectListener listener;
    /**
     * Ids unpacked from the long array argument; stays empty when no array was passed.
     */
    private List<Long> caseIds = new ArrayList<>();

    /**
     * Written by the print worker thread and read by the runnable it posts afterwards, so the
     * viewer gets the path of the file just generated.
     */
    private String htmlFilePath;
    private AccountStatus printSettings;
    private View rootView;

    public interface CaseSelectListener {
        void onCaseSelected(CaseHearing hearing);
    }

    private void initPlaceholder(){

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof CaseSelectListener)
            listener = (CaseSelectListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.CustomBottomSheetDialogTheme);

        if(getArguments() != null) {
            caseStatus = getArguments().getString("CASE_TYPE");
            duration = getArguments().getString("DURATION");

            commonCases.addAll(getArguments().getParcelableArrayList("COMMON_CASE_DATA_LIST") != null ? getArguments().getParcelableArrayList("COMMON_CASE_DATA_LIST") : new ArrayList<>());
            long[] ids = getArguments().getLongArray("CASE_IDS_LIST");
            if(ids!=null) {
                for (long id : ids)
                    caseIds.add(id);
            }else
                Toast.makeText(context, "No data was passed for showing on this screen", Toast.LENGTH_SHORT).show();
        }

        viewModel = new ViewModelProvider(requireActivity()).get(CaseBreakdownViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs on every show, so the sheet is resized and expanded each time the dialog appears.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            expandBottomSheet(bottomSheetDialog);
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_cases_from_case_breakdown, container, false);

        titleView = rootView.findViewById(R.id.tv_title);
        closeButton = rootView.findViewById(R.id.iv_close);
        noCasesLayout = rootView.findViewById(R.id.crtl_no_cases_found);
        goBackButton = rootView.findViewById(R.id.btn_go_back);
        printButton = rootView.findViewById(R.id.fab_print);

        FontHelper.setButtonFont(rootView.getContext(), goBackButton, "ObjektivMk1_Trial_Rg.ttf");

        // Create the spannable
        SpannableStringBuilder titleText = new SpannableStringBuilder();

        // Styled caseStatus
        SpannableString styledType = SpanUtils.styled(caseStatus, CaseColorHelper.getStatusColor(caseStatus), Typeface.BOLD);

        // Styled duration
        SpannableString styledDuration = SpanUtils.styledScaled(duration, R.color.text_color_primary, Typeface.BOLD, 1.0F);

        // Combine into full title
        titleText.append(styledType)
                .append(" cases in: ")
                .append(styledDuration);

        titleView.setText(titleText);
        // The print heading reads the same title.
        viewModel.breakdownText.setValue(new SpannableString(titleText));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate back
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against both a null value and an empty list before starting the print
                // work.
                if (viewModel.getCases().getValue() != null && viewModel.getCases().getValue().size() > 0)
                    generateAndOpenPrint(viewModel.getCases().getValue());
                else
                    Toast.makeText(context, "No cases to print.", Toast.LENGTH_SHORT).show();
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before observing, because updateCaseList only pushes data when
        // adapter is non-null; observing before loading lets the result reach the list as soon as
        // it is posted.
        setupRecyclerView();
        observeCases();
        viewModel.loadCasesByIds(caseIds);

        initPlaceholder();

        // Log event funnel
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SHOW_CASE_BREAKDOWN_LIST_OF_CASES_SCREEN_OPENED);
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));

        // Left empty for any other status. Example: status "disposed" and one summary with case id
        // 7 and last-modified 5000 gives the map {7 → 5000}.
        Map<Long, Long> commonCaseIdToCacheId = new HashMap<>();
        if("Disposed".equalsIgnoreCase(caseStatus) || "Left".equalsIgnoreCase(caseStatus)) {
            if (commonCases != null) {
                for (CaseSummary theCase : commonCases)
                    commonCaseIdToCacheId.put(theCase.getCaseId(), theCase.getLastModifiedAt());
            }
        }

        adapter = new CaseBreakupAdapter(
                rootView.getContext(),
                caseList,
                caseStatus,
                commonCaseIdToCacheId,
                new CaseClickListener<CaseHearing>() {
                    @Override
                    public void onItemClick(CaseHearing entity) {
                        // Handle single click
                        if (listener != null)
                            listener.onCaseSelected(entity);
                        openCaseDetails(entity);
                        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.CASE_BREAKDOWN_CASE_LIST_ITEM_PRESSED);
                    }
                }
        );
        recyclerView.setAdapter(adapter);

        // getDimension returns pixels for the current screen density; the int cast truncates, so
        // 393.75 becomes 393 pixels of space after the last item.
        float paddingPixels = getResources().getDimension(R.dimen._150dp);
        int padding = (int) paddingPixels;
        LastItemSpacingDecoration itemDecoration = new LastItemSpacingDecoration(padding);

        recyclerView.addItemDecoration(itemDecoration);
    }

    private void updateCaseList(List<CaseHearing> result){
        Log.v("ShowCasesFromCaseFrag", "Fetched cases list size: "+(result!=null ? result.size() : 0));
        // Keeps the emitted list itself, so caseList can become null when the view model emits
        // null.
        this.caseList = result;
        // A null or empty result shows the no-cases layout and hides it otherwise.
        noCasesLayout.setVisibility((result == null || result.size() == 0) ? View.VISIBLE : View.GONE);
        if(adapter != null) {
            adapter.updateItems(this.caseList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The Handler is created on the calling thread, the main thread when reached from the print
     * button, so the runnable posted with zero delay runs there after generate() has returned and
     * set htmlFilePath.
     */
    private void generateAndOpenPrint(List<CaseHearing> caseHearings){

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Go to the Print View to see the PDF document
                if (getActivity() != null) {
                    Intent intent = new Intent(recyclerView.getContext(), PrintFileViewerActivity.class);
                    intent.putExtra("local_html_file_path", htmlFilePath);
                    intent.putExtra("local_pdf_file_name", "LMD Case Detail");
                    intent.putExtra("date_long", 0);
                    intent.putExtra("From Activity", ShowCasesFragment.class.getName());
                    getActivity().startActivity(intent);
                }
            }
        };

        CaseInfo caseInfo = new CaseInfo();
        caseInfo.setCases(caseHearings);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // create the document
                CaseDetailsPrintHelper2 html = new CaseDetailsPrintHelper2(caseInfo, new WeakReference<Context>(getContext()), "print_format_html",printSettings, viewModel.message.getValue(),viewModel.breakdownText.getValue().toString());

                htmlFilePath = html.generate(caseInfo, "print_format_html");

                // open the viewer on the main thread
                handler.postDelayed(runnable, 0);
            }
        }).start();

    }

    /**
     * Sends both the id and the whole hearing object, so the entity must be a type Intent.putExtra
     * accepts.
     */
    private void openCaseDetails(CaseHearing entity) {
        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.VIEW_CASE_DETAILS_MENU_PRESSED);

        Intent intent = new Intent(getActivity(), CaseDetailsActivity.class);
        intent.putExtra("case_id", entity.getCaseId());
        intent.putExtra("case_entity", entity);
        startActivity(intent);
    }

    /**
     * Example: a 2340-pixel screen with a 276-pixel gap gives a sheet height of 2064. When the
     * layout params are null the height is left unchanged, but the sheet is still expanded.
     */
    private void expandBottomSheet(BottomSheetDialog dialog) {
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        // Height is the screen height minus a top gap
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int height = getScreenHeight() - (int)getResources().getDimension(R.dimen._92dp);
        if (layoutParams != null) {
            layoutParams.height = height;
        }
        bottomSheet.setLayoutParams(layoutParams);

        // Set BottomSheetBehavior to expanded state
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void observeCases() {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and the
        // observer is registered again when a new view is created.
        viewModel.getCases().observe(getViewLifecycleOwner(), list -> updateCaseList(list));
    }

    /**
     * The argument keys must match the ones read in onCreate; the ids array may be null, which
     * onCreate reports with a toast.
     */
    public static ShowCasesFragment newInstance(long[] ids, String caseStatus, String duration, ArrayList<CaseSummary> caseData) {
        ShowCasesFragment fragment = new ShowCasesFragment();
        Bundle args = new Bundle();
        args.putLongArray("CASE_IDS_LIST", ids);
        args.putParcelableArrayList("COMMON_CASE_DATA_LIST", caseData);
        args.putString("CASE_TYPE", caseStatus);
        args.putString("DURATION", duration);
        fragment.setArguments(args);
        return fragment;
    }
}
