/*
 * Shows how many cases were disposed, newly registered or left within a user-chosen date range, as
 * a three-slice pie chart and three count cards, and opens a case list when a slice or card is
 * tapped. On view creation the chart is drawn once from the empty lists, with a "Select Duration"
 * placeholder in its centre. Picking a range in the duration dialog stores it, starts a background
 * thread that queries the database, then posts to the main thread to replace the three lists and
 * redraw chart and cards. The three lists and selectedDuration are the state shared by drawing,
 * tapping and analytics logging.
 */
package galreno;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.custom.CircleShape;
import com.tortetra.kshitij.db.LmdDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.casedetails.CaseColorHelper;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;
import app.casedetails.PercentValueFormatter;
import app.court.model.CaseHearing;
import app.court.model.CaseSummary;
import app.dialog.DurationSelectorDialog;
import app.enums.AccountStatus;
import app.enums.DateRange;
import casedetails.DateRangeHelper;

/**
 * Implements the chart's selection listener, for slice taps, and the duration dialog's callback,
 * for range picks, so both events come back to this one instance.
 */
public class CaseBreakdownFragment extends Fragment implements OnChartValueSelectedListener, DurationSelectorDialog.DurationSelectedListener {

    private PieChart pieChart;
    protected Typeface entryLabelTypeface, centerTypeface;
    private Button selectDurationButton, actionButton;
    private TextView showingForText;

    /**
     * The three lists start empty and are only refilled, never reassigned, by loadChartData's
     * main-thread post, so the first draw shows zero counts.
     */
    private List<CaseHearing> newRegisteredCases = new ArrayList<>();
    private ArrayList<CaseSummary> disposedCases = new ArrayList<>();
    private ArrayList<CaseSummary> leftCases = new ArrayList<>();
    private View rootView;

    /**
     * Stays null until a range is picked. buildCenterText shows the placeholder while it is null,
     * and the case-list dialogs take its label as their duration name.
     */
    private DateRange selectedDuration;

    /**
     * Resolved from the application context when the fragment is constructed, so it needs no
     * attached activity. It is only queried on loadChartData's worker thread.
     */
    private LmdDatabase database = LmdDatabase.getInstance(LmdApplication.getContext());
    private ConstraintLayout noRecordLayout, chartContent;

    /**
     * Arguments are an empty Bundle. All content comes later from the duration the user picks.
     */
    public static CaseBreakdownFragment newInstance() {
        CaseBreakdownFragment fragment = new CaseBreakdownFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CaseBreakdownFragment() {
    }

    /**
     * Index order must stay in step with the entry order in setChartData and the case numbers in
     * onValueSelected: 0 Disposed, 1 New Registered, 2 Left. The newline splits the middle slice
     * label over two lines.
     */
    protected final String[] breakdownLabels = new String[]{"Disposed", "New\nRegistered", "Left"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to the container. The root is kept so that onViewCreated can
        // look up the chart and layouts from it.
        rootView = inflater.inflate(R.layout.fragment_case_breakdown, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartContent = rootView.findViewById(R.id.ctrl_chart_content);
        noRecordLayout = rootView.findViewById(R.id.ctrl_no_record_layout);
        pieChart = rootView.findViewById(R.id.chart1);
        selectDurationButton = view.findViewById(R.id.btn_select_duration);
        actionButton = view.findViewById(R.id.btn_action);
        FontHelper.setButtonFont(view.getContext(), selectDurationButton, "ObjektivMk1_Trial_Md.ttf");
        FontHelper.setButtonFont(view.getContext(), actionButton, "ObjektivMk1_Trial_Md.ttf");
        this.showingForText = (TextView) view.findViewById(R.id.tv_showing_for);
        // The first call happens while the lists are empty and selectedDuration is null, so the
        // slices have zero size and the centre reads "Select Duration".
        setupChart();
    }

    /**
     * Reapplies every chart setting, sets the centre text, rebinds both buttons and rebuilds the
     * slice data and count cards from the current fields. loadChartData calls it again after each
     * load, so it must be safe to repeat. setOnClickListener replaces the earlier listener instead
     * of adding one.
     */
    private void setupChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterTextTypeface(centerTypeface);
        // The centre text is built from the fields as they are at this moment. Callers therefore
        // have to update the lists and selectedDuration before calling setupChart.
        pieChart.setCenterText(buildCenterText());
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // With rotation off, slices stay where their entry order puts them. Tapping still
        // highlights them and reports them to onValueSelected.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // listener
        pieChart.setOnChartValueSelectedListener(this);
        // The 1400 ms grow-in animation runs again on every call, so each new range selection
        // replays it.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTypeface(entryLabelTypeface);
        pieChart.setEntryLabelTextSize(7f);
        pieChart.setUsePercentValues(false);


        // The duration button and the action button open the same dialog.
        selectDurationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationSelector();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationSelector();
            }
        });

        // The slices are built only from the three list fields.
        setChartData(3, 3);

        View view = rootView;
        // The count cards are rebound together with the chart, so both always show the same
        // counts.
        bindCountCards(view);
    }

    /**
     * Each card gets its list's size, with 0 if the list is null, and a colour resource looked up
     * from the same status string that bindCountCard switches on.
     */
    private void bindCountCards(View view) {

        View newRegisteredView = view.findViewById(R.id.new_reg_case_count_layout);
        View disposedView = view.findViewById(R.id.disposed_case_count_layout);
        View leftView = view.findViewById(R.id.left_case_count_layout);
        bindCountCard(newRegisteredView, this.newRegisteredCases == null ? 0 : this.newRegisteredCases.size(), "New Registered", CaseColorHelper.getStatusColor("New Registered"));
        bindCountCard(disposedView, this.disposedCases == null ? 0 : this.disposedCases.size(), "Disposed", CaseColorHelper.getStatusColor("Disposed"));
        bindCountCard(leftView, this.leftCases == null ? 0 : this.leftCases.size(), "Left", CaseColorHelper.getStatusColor("Left"));
    }

    /**
     * color is treated as a colour resource id and resolved through ContextCompat for the text.
     * For example, count 4 and status "Left" give "4  Left", with only the "4" tinted in the
     * status colour.
     */
    private void bindCountCard(View mainView, int count, String status, int color) {
        CircleShape csCircle = mainView.findViewById(R.id.cs_bg_circle);
        csCircle.setCircleFillColor(color);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String str = String.valueOf(count);
        SpannableString ss1 = new SpannableString(str);
        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LmdApplication.getInstance(), color)), 0, str.length(), 0);
        ssb.append(ss1);
        ssb.append("  ");
        ssb.append(status);

        TextView caseTypeCount = mainView.findViewById(R.id.tv_case_count_with_type);
        caseTypeCount.setText(ssb);

        TextView tvTapToView = mainView.findViewById(R.id.tv_tap_to_view);

        // The status strings must match the literals passed by bindCountCards exactly. Any other
        // status leaves the tap view with its default background and no click listener, and only
        // its text colour is changed.
        switch (status) {
            case "New Registered":
                tvTapToView.setBackgroundResource(R.drawable.primary_color_round_rect_outline_btn_32dp);
                tvTapToView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNewRegisteredCases();
                        Map<String, String> params = new HashMap<>();
                        // The count is read when the user clicks, not when the card is bound, so
                        // it reflects the latest completed load.
                        params.put("new_registered_case_count", "" + (newRegisteredCases == null ? 0 : newRegisteredCases.size()));
                        AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_NEW_REGISTERED_CASES_PRESSED, params);
                    }
                });
                break;
            case "Disposed":
                tvTapToView.setBackgroundResource(R.drawable.orange_peach_round_rect_outline_btn_32dp);
                tvTapToView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDisposedCases();
                        Map<String, String> params = new HashMap<>();
                        params.put("disposed_case_count", "" + (disposedCases == null ? 0 : disposedCases.size()));
                        AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_DISPOSED_CASES_PRESSED, params);
                    }
                });
                break;
            case "Left":
                tvTapToView.setBackgroundResource(R.drawable.new_red_color_round_rect_outline_btn_32dp);
                tvTapToView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLeftCases();
                        Map<String, String> params = new HashMap<>();
                        params.put("left_case_count", "" + (leftCases == null ? 0 : leftCases.size()));
                        AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_LEFT_CASES_PRESSED, params);
                    }
                });
                break;
        }
        tvTapToView.setTextColor(ContextCompat.getColor(LmdApplication.getInstance(), color));
    }

    /**
     * Copies the case ids into an array in list order and passes both the ids and the full
     * summaries. The list can only be non-empty after a load, and each load stores
     * selectedDuration before posting its results, so getLabel has a value here.
     */
    private void showDisposedCases() {
        if (disposedCases != null && disposedCases.size() > 0) {
            long[] caseIds = new long[disposedCases.size()];
            int ctr = 0;
            for (CaseSummary cs : disposedCases) {
                caseIds[ctr++] = cs.getCaseId();
            }

            showCasesDialog(caseIds, "Disposed", selectedDuration.getLabel(), disposedCases);
        } else {
            // An empty list shows a short toast instead of an empty dialog.
            Toast.makeText(requireContext(), "No cases to show", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same path as showDisposedCases, but for the cases that left. It reads selectedDuration under
     * the same rule.
     */
    private void showLeftCases() {
        if (leftCases != null && leftCases.size() > 0) {
            long[] caseIds = new long[leftCases.size()];
            int ctr = 0;
            for (CaseSummary cs : leftCases) {
                caseIds[ctr++] = cs.getCaseId();
            }

            showCasesDialog(caseIds, "Left", selectedDuration.getLabel(), leftCases);
        } else {
            Toast.makeText(requireContext(), "No cases to show", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The rows are hearings, so the same case id can appear more than once. A set collapses
     * repeats: rows for cases 7, 7 and 9 give two ids, {7, 9}, in the set's iteration order. The
     * card and slice count rows, so they can show more than the number of ids passed here.
     */
    private void showNewRegisteredCases() {
        if (newRegisteredCases != null && newRegisteredCases.size() > 0) {
            Set<Long> caseIdSet = new HashSet<>();
            for (CaseHearing ch : newRegisteredCases) {
                caseIdSet.add(ch.getCaseId());
            }

            long[] caseIds = new long[caseIdSet.size()];
            int ctr = 0;
            for (long caseId : caseIdSet) {
                caseIds[ctr++] = caseId;
            }


            // No CaseSummary objects are available for this group, so an empty list goes with the
            // ids.
            showCasesDialog(caseIds, "New Registered", selectedDuration.getLabel(), new ArrayList<CaseSummary>());
        } else {
            Toast.makeText(requireContext(), "No cases to show", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns without showing anything if the fragment has no activity or the activity is
     * finishing, since the dialog is shown on the activity's fragment manager under the tag
     * "CASES_FRAGMENT".
     */
    private void showCasesDialog(long[] caseIds, String caseStatus, String durationName, ArrayList<CaseSummary> caseList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ShowCasesFragment.newInstance(caseIds, caseStatus, durationName, caseList)
                .show(getActivity().getSupportFragmentManager(), "CASES_FRAGMENT");
    }


    /**
     * Entry order fixes each slice's position and the index that onValueSelected receives. A list
     * with zero items gives a zero-value entry. Star icons are attached but not drawn, because
     * setDrawIcons is false.
     */
    private void setChartData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of the chart.
        int disposedCasesCount = disposedCases == null ? 0 : disposedCases.size();
        entries.add(new PieEntry((disposedCasesCount), breakdownLabels[0], getResources().getDrawable(R.drawable.ic_star_black_48dp)));
        int newRegisteredCasesCount = newRegisteredCases == null ? 0 : newRegisteredCases.size();
        entries.add(new PieEntry((newRegisteredCasesCount), breakdownLabels[1], getResources().getDrawable(R.drawable.ic_star_black_48dp)));
        int leftCasesCount = leftCases == null ? 0 : leftCases.size();
        entries.add(new PieEntry((leftCasesCount), breakdownLabels[2], getResources().getDrawable(R.drawable.ic_star_black_48dp)));

        PieDataSet dataSet = new PieDataSet(entries, "Case Breakdown");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors must match the ordering of the entries added above
        colors.add(ContextCompat.getColor(LmdApplication.getInstance(), R.color.new_color_orange_peach));
        // The data set picks colours by entry index, so the three entries take the first three
        // colours in this order: disposed, new registered, left. The two later colours have no
        // entry to apply to.
        colors.add(ContextCompat.getColor(LmdApplication.getInstance(), R.color.colorPrimary));
        colors.add(ContextCompat.getColor(LmdApplication.getInstance(), R.color.new_color_light_red));
        colors.add(ContextCompat.getColor(LmdApplication.getInstance(), R.color.green_color_code));
        colors.add(ContextCompat.getColor(LmdApplication.getInstance(), R.color.purple_color_code));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Slice value text is formatted by PercentValueFormatter, which is given the chart itself.
        data.setValueFormatter(new PercentValueFormatter(pieChart));
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        data.setValueTypeface(centerTypeface);
        pieChart.setData(data);

        // Clears any slice left highlighted before the data was replaced, so the redrawn chart
        // starts with nothing selected.
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry means there is no slice to act on, so the method returns early.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

        Map<String, String> params = new HashMap<>();

        switch (((int) h.getX())) {
            case 0:
                showDisposedCases();
                params.put("disposed_case_count", "" + (disposedCases == null ? 0 : disposedCases.size()));
                AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_DISPOSED_CASES_PRESSED_FROM_PIE_CHART, params);
                return;
            case 1:
                showNewRegisteredCases();
                params.put("new_registered_case_count", "" + (newRegisteredCases == null ? 0 : newRegisteredCases.size()));
                AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_NEW_REGISTERED_CASES_PRESSED_FROM_PIE_CHART, params);
                return;
            case 2:
                showLeftCases();
                params.put("left_case_count", "" + (leftCases == null ? 0 : leftCases.size()));
                AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.VIEW_ALL_LEFT_CASES_PRESSED_FROM_PIE_CHART, params);
                return;
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Without a duration it returns only the placeholder. Otherwise it stacks the total, "from"
     * and the date range. For example, 2 disposed, 5 new and 1 left give "8 Cases" in bold at 1.2
     * times size, then "from" at 0.8 times, then the range.
     */
    private SpannableStringBuilder buildCenterText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (selectedDuration == null) {
            String placeholderText = "Select Duration";
            ssb.append(placeholderText);

            return ssb;
        }

        int totalSize = (disposedCases == null ? 0 : disposedCases.size()) + (newRegisteredCases == null ? 0 : newRegisteredCases.size()) + (leftCases == null ? 0 : leftCases.size());
        String totalCasesLabel = totalSize + " Cases";
        SpannableString ss = new SpannableString(totalCasesLabel);
        ss.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, totalCasesLabel.length(), 0);
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, totalCasesLabel.length(), 0);
        ssb.append(ss);

        SpannableString s2 = new SpannableString("\nfrom\n");
        // "\nfrom\n" is exactly six characters, so this span covers the whole string, like the
        // size span that follows.
        s2.setSpan(new android.text.style.StyleSpan(Typeface.NORMAL), 0, 6, 0);
        s2.setSpan(new RelativeSizeSpan(.8f), 0, s2.length(), 0);
        ssb.append(s2);

        // Both ends of the range come from the same helper that loadChartData uses for its
        // queries, so the centre text matches the range that was queried.
        Pair<Long, Long> eod = DateRangeHelper.toMillisPair(selectedDuration);
        System.out.println("start Date: " + DateFormats.formatDateTime(eod.first));
        System.out.println("end Date: " + DateFormats.formatDateTime(eod.second));

        // Both dates are formatted with the "dd MMM yyyy" pattern and inserted into a string
        // resource. The result is shown bold, in holo blue, at 0.8 times size.
        String str = getString(R.string.date_range_for_case_breakdown, DateFormats.formatDateWithPattern(eod.first, "dd MMM yyyy"),
                DateFormats.formatDateWithPattern(eod.second, "dd MMM yyyy"));
        SpannableString s3 = new SpannableString(str);
        s3.setSpan(new StyleSpan(Typeface.BOLD), 0, s3.length(), 0);
        s3.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, s3.length(), 0);
        s3.setSpan(new RelativeSizeSpan(.8f), 0, s3.length(), 0);
        ssb.append(s3);
        return ssb;
    }

    /**
     * The database work runs on a new plain thread, one per selection. All three queries use the
     * same millisecond range from DateRangeHelper.
     */
    private void loadChartData(DateRange dateRange) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Pair<Long, Long> eod = DateRangeHelper.toMillisPair(dateRange);
                System.out.println("start Date: " + DateFormats.formatDateTime(eod.first));
                System.out.println("end Date: " + DateFormats.formatDateTime(eod.second));

                // These locals shadow the fields, so the fields are reached through
                // CaseBreakdownFragment.this in the posted block.
                List<CaseHearing> newRegisteredCases = database.caseRecordDao().getRecordsBetween(eod.first, eod.second);
                // One status list is reused. It holds the DISPOSED_OF code for the first query,
                // then is cleared and holds the LEFT code for the second.
                List<Integer> caseStatuses = new ArrayList<>();
                caseStatuses.add(AccountStatus.DISPOSED_OF.getCode());
                List<CaseSummary> disposedCases = database.caseCommonDataDao().getCasesByStatusInTimeRange(eod.first, eod.second, caseStatuses);
                caseStatuses.clear();
                caseStatuses.add(AccountStatus.LEFT.getCode());
                List<CaseSummary> leftCases = database.caseCommonDataDao().getCasesByStatusInTimeRange(eod.first, eod.second, caseStatuses);

                // This is the same value onDurationSelected already stored. It is set again before
                // the post, so that buildCenterText sees it when setupChart runs.
                selectedDuration = dateRange;

                // The fields are replaced and setupChart touches views, so both are posted to the
                // main looper rather than run on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Emptied and filled together here, so a second selection's worker
                        // replaces these results instead of adding to them.
                        CaseBreakdownFragment.this.newRegisteredCases.clear();
                        CaseBreakdownFragment.this.disposedCases.clear();
                        CaseBreakdownFragment.this.leftCases.clear();
                        // addAll needs non-null DAO results. A null list would throw here on the
                        // main thread.
                        CaseBreakdownFragment.this.newRegisteredCases.addAll(newRegisteredCases);
                        CaseBreakdownFragment.this.disposedCases.addAll(disposedCases);
                        CaseBreakdownFragment.this.leftCases.addAll(leftCases);
                        // The screen may have closed while the worker ran.
                        if (!isAdded()) return;
                        // Redraws the chart and cards from the lists that were just replaced, then
                        // logs the new counts.
                        setupChart();

                        Map<String, String> params = new HashMap<>();
                        // The event records the chosen range's label together with the three
                        // counts taken after the replacement.
                        params.put("duration", dateRange.getLabel());
                        params.put("new_registered", String.valueOf(CaseBreakdownFragment.this.newRegisteredCases == null ? 0 : CaseBreakdownFragment.this.newRegisteredCases.size()));
                        params.put("disposed", String.valueOf(CaseBreakdownFragment.this.disposedCases == null ? 0 : CaseBreakdownFragment.this.disposedCases.size()));
                        params.put("left", String.valueOf(CaseBreakdownFragment.this.leftCases == null ? 0 : CaseBreakdownFragment.this.leftCases.size()));
                        AnalyticsLogger.logEventWithParams(getActivity(), AnalyticsEvent.SELECT_DURATION_TO_VIEW_CASE_BREAKUP_PRESSED, params);
                    }
                });
            }
        }

        ).start();
    }


    @Override
    public void onDurationSelected(DateRange duration) {
        this.showingForText.setVisibility(View.VISIBLE);
        this.selectDurationButton.setVisibility(View.VISIBLE);
        this.noRecordLayout.setVisibility(View.GONE);
        this.chartContent.setVisibility(View.VISIBLE);
        this.selectedDuration = duration;
        // The duration button's text becomes the chosen range's label.
        selectDurationButton.setText(duration.getLabel());
        loadChartData(duration);
    }

    /**
     * The dialog is shown through the child fragment manager with this fragment as its listener,
     * so a pick comes back to onDurationSelected. Both title arguments come from the same
     * select_duration string.
     */
    public void showDurationSelector() {
        String key1 = getString(R.string.select_duration);
        String key2 = getString(R.string.select_duration);
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        android.os.Bundle arguments = new android.os.Bundle();
        final DurationSelectorDialog durationSelectorDialog = DurationSelectorDialog.newInstance(key1, key2, null, null, arguments);
        durationSelectorDialog.setListener(this);
        durationSelectorDialog.show(transaction, "DURATION_SELECTOR_DIALOG");
    }

}
