/*
 * A composite calendar widget. It shows a 6×7 month grid, a header with weekday, date and year, a
 * scrollable year picker, and counts of case hearings for today, tomorrow and the displayed month.
 * The `calendar` field holds the displayed date. Every arrow, year pick, today tap or setInitDate
 * changes or replaces it and then calls updateDays. updateDays rebuilds the grid adapter right
 * away and loads hearing counts from the database on a worker thread. The results come back on the
 * main thread and are applied only if that adapter is still the grid's current one. Day taps and
 * the today button report the chosen date through DayClickListener.
 */
package com.tortetra.kshitij.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.db.LmdDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.listener.CaseClickListener;
import app.court.model.CaseHearing;
import app.casedetails.DateFormats;
import app.casedetails.FontHelper;

public class CustomCalendarView extends LinearLayout {

    /**
     * Month follows Calendar.MONTH numbering, so it is zero-based. The today button always passes
     * position 0. Grid taps pass the cell index from 0 to 41.
     */
    public interface DayClickListener {
        void onDayClick(int position, Calendar calendar, Date date, int day, int month, int year);
    }

    /**
     * Fetched before init runs, because init calls updateDays, which queries it on a background
     * thread.
     */
    private LmdDatabase database;

    /**
     * The date being displayed. The arrows mutate it in place. setInitDate and the today button
     * swap in a different object. DayAdapter reads its month, year and day at draw time.
     */
    Calendar calendar;
    GridView calendarGrid;
    TextView dayText, yearText, todayCaseCount, tomorrowCaseCount, monthCaseCount, dateText;
    Button todayButton;
    LinearLayout headerLayout;
    ImageView prevButton, nextButton, prevYearButton, nextYearButton;

    RecyclerView yearList;



    private DayClickListener dayClickListener;
    /**
     * Total hearings from the latest accepted load. It is written only on the main thread, inside
     * the posted runnable in updateDays.
     */
    private int caseCount;

    private YearAdapter yearAdapter;

    /**
     * Lists years, tints the row equal to selectedYear, and reports a tapped year to the listener.
     * The outer class writes selectedYear directly and then calls notifyDataSetChanged.
     */
    static class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {
        private List<Integer> years;
        private int selectedYear;
        private Context context;
        CaseClickListener<Integer> listener;

        public YearAdapter(Context context, int selectedYear, List<Integer> years, CaseClickListener<Integer> listener) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            this.context = context;
            this.years = years;
            this.selectedYear = selectedYear;
            this.listener = listener;
        }

        @Override
        public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.year_text, parent, false);
            return new YearViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return years == null ? 0 : years.size();
        }

        @Override
        public void onBindViewHolder(YearViewHolder holder, int position) {
            holder.yearLabel.setText(String.valueOf(years.get(position)));
            // years.get returns an Integer and selectedYear is an int, so == unboxes and compares
            // values.
            holder.yearLabel.setBackgroundResource(
                years.get(position) == selectedYear ?
                R.color.blue_dark_20 :
                R.color.white
            );

            // Reports the year at the bound position. The outer listener handles hiding the list
            // and navigating.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(years.get(position));
                    }
                }
            });
        }

        public static class YearViewHolder extends RecyclerView.ViewHolder {
            TextView yearLabel;
            public YearViewHolder(View itemView) {
                super(itemView);

                yearLabel = itemView.findViewById(R.id.tv_title);
                FontHelper.setTextViewFont(itemView.getContext(), yearLabel, "ObjektivMk1_Trial_Md.ttf");
            }
        }
    }


    /**
     * The database must be set before init, because init ends with updateDays, which starts a
     * query.
     */
    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        database = LmdApplication.getDatabase();
        init(context, attrs);
    }

    /**
     * Must run after the layout is inflated so that findViewById finds the children, and after
     * calendar is set, because the year adapter reads its year.
     */
    private void initViews() {
        headerLayout = findViewById(R.id.calendar_header);
        prevButton = findViewById(R.id.calendar_prev_button);
        nextButton = findViewById(R.id.calendar_next_button);
        prevYearButton = findViewById(R.id.calendar_prev_year_button);
        nextYearButton = findViewById(R.id.calendar_next_year_button);
        dayText = findViewById(R.id.date_display_day);
        yearText = findViewById(R.id.date_display_year);
        dateText = findViewById(R.id.date_display_date);
        todayButton = findViewById(R.id.date_display_today);
        calendarGrid = findViewById(R.id.calendar_grid);
        yearList = findViewById(R.id.rv_year_list);
        // Hidden until the year text is tapped.
        yearList.setVisibility(GONE);
        List<Integer> years = new ArrayList<>();
        // 1950 to 2100 inclusive gives 151 entries, so a year's index is year minus 1950.
        for(int year = 1950; year <= 2100; year++) {
            years.add(year);
        }

        // The day is set to 1 before the year changes so that the month cannot drift. Without it,
        // the 29th of February moved to a non-leap year would roll over into March.
        yearAdapter = new YearAdapter(getContext(), calendar.get(Calendar.YEAR), years, new CaseClickListener<Integer>() {
            @Override
            public void onItemClick(Integer integer) {
                yearList.setVisibility(GONE);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, integer);
                updateDays(new HashSet<>());
                pulseYearText();
            }
        });
        yearList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        yearList.setAdapter(yearAdapter);

        todayCaseCount = findViewById(R.id.tv_todays_case_count);
        tomorrowCaseCount = findViewById(R.id.tv_tomorrow_case_count);
        monthCaseCount = findViewById(R.id.tv_total_this_month_case_count);

        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // add rolls the year as needed, so going back from January shows December of the
                // previous year. It also clamps the day, so the 31st becomes the last day of a
                // shorter month.
                calendar.add(Calendar.MONTH, -1);
                // An empty set is passed, so no day is marked as selected.
                updateDays(new HashSet<>());
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(Calendar.MONTH, 1);
                updateDays(new HashSet<>());
            }
        });

        prevYearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the year by add keeps the month. A 29th of February clamps to the 28th.
                calendar.add(Calendar.YEAR, -1);
                pulseYearText();
                updateDays(new HashSet<>());
            }
        });

        nextYearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(Calendar.YEAR, 1);
                pulseYearText();
                updateDays(new HashSet<>());
            }
        });

        yearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picker, syncs its highlight to the displayed year, then scrolls so
                // that year is on screen.
                yearList.setVisibility(VISIBLE);
                if(yearAdapter != null) {
                    yearAdapter.selectedYear = calendar.get(Calendar.YEAR);
                    yearAdapter.notifyDataSetChanged();
                }

                if(years != null && calendar != null) {
                    int targetIndex = -1;
                    // Years are unique, so at most one index matches. A year outside 1950–2100
                    // leaves -1 and no scroll happens.
                    for(int index=0;index< years.size(); index++) {
                        if(years.get(index) == calendar.get(Calendar.YEAR)) {
                            targetIndex = index;
                        }
                    }

                    if(targetIndex >= 0 && targetIndex < years.size()) {
                        yearList.scrollToPosition(targetIndex);
                    }
                }
            }
        });

        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yearList != null) {
                    yearList.setVisibility(GONE);
                }
                // Replaces the shared calendar with a fresh instance, so a Calendar passed in
                // through setInitDate is no longer updated.
                calendar = Calendar.getInstance(Locale.getDefault());
                updateDays(new HashSet<>());

                // Runs 700 ms later on the UI thread. It reads `calendar` at that moment, so any
                // navigation in between changes which date is reported.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(dayClickListener != null) {
                            dayClickListener.onDayClick(
                                0,
                                calendar,
                                calendar.getTime(),
                                calendar.get(Calendar.DATE),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.YEAR)
                            );
                        }
                    }
                }, 700);
            }
        });

        FontHelper.setButtonFont(getContext(), todayButton, "ObjektivMk1_Trial_Md.ttf");
    }

    private void pulseYearText() {
        // Cancelling first makes rapid repeated taps restart from the current scale instead of
        // stacking animations.
        yearText.animate().cancel();
        // Grows the year text to 110% over 150 ms. The end listener then shrinks it back to 100%
        // over another 150 ms.
        yearText.animate()
            .scaleX(1.1f)
            .scaleY(1.1f)
            .setDuration(150)
            .setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        yearText.animate().scaleX(1f).scaleY(1f).setDuration(150);
                    }
                }
            );
    }

    private void init(Context context,  AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The two-argument inflate attaches the layout as this view's children, which is why
        // initViews can find them.
        inflater.inflate(R.layout.custom_calendar_view_upcoming_cases, this);
        // calendar is still null at this point in construction, so the widget always starts on the
        // current date.
        if(calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        initViews();
        updateDays(new HashSet<>());
    }

    public void setInitDate(Calendar calendar) {
        Log.v("CustomCalendarView", "Init date is: " + DateFormats.formatDate(calendar.getTimeInMillis()));
        // Stores the caller's Calendar object itself. Later arrow taps mutate that same object.
        this.calendar = calendar;
        updateDays(new HashSet<>());
    }

    /**
     * The grid is filled at once without badges. A worker thread counts hearings per day key, and
     * the main thread then fills in badges and summary lines. The argument is passed into the
     * adapter for each cell set.
     */
    public void updateDays(HashSet<Date> selectedDays) {
        final ArrayList<Date> days = new ArrayList<Date>();
        // One key per day of the displayed month, for example 30 keys for a 30-day month. These
        // are the ids queried, and the counting map is keyed by getRegDate, so both must be built
        // the same way for lookups to hit.
        final ArrayList<Long> monthDateKeys = new ArrayList<>();
        Calendar calendarx = (Calendar)calendar.clone();
        calendarx.set(Calendar.DAY_OF_MONTH, 1);
        // 42 cells are always enough: at most 6 leading days plus 31 month days is 37.
        int maxCellCount = 6 * 7;

        // Start the grid on the first day of the week containing the 1st of the month
        int currentMonthFirstDayOfWeek = calendarx.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so rows always start on Sunday. If the 1st
        // is a Wednesday (4), the grid steps back 3 days; if it is a Sunday, it does not move.
        calendarx.add(Calendar.DAY_OF_MONTH, -(currentMonthFirstDayOfWeek - 1));

        Log.v("CustomCalendarView", "DAYS_COUNT: " + maxCellCount);

        // Cells after the month's end spill into the next month. A 31-day month starting on
        // Saturday has 6 leading cells and 31 own cells, so the last 5 cells belong to the next
        // month.
        while (days.size() < maxCellCount) {
            days.add(calendarx.getTime());
            // Comparing the month alone is enough. The 42 cells span at most three neighbouring
            // months, and those never share a month number.
            if(calendar.get(Calendar.MONTH) == calendarx.get(Calendar.MONTH)) {
                monthDateKeys.add(
                    DateFormats.toEpochMillis(
                        calendarx.get(Calendar.DAY_OF_MONTH),
                        calendarx.get(Calendar.MONTH),
                        calendarx.get(Calendar.YEAR)
                    )
                );
                Log.v("CustomCalendarView", "Adding date: "+calendarx.get(Calendar.DAY_OF_MONTH) + " month: " + calendarx.get(Calendar.MONTH) + " year: " + calendarx.get(Calendar.YEAR));
            }
            calendarx.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Filled on the worker thread and read on the main thread only after the Handler post,
        // which orders the writes before the reads.
        final Map<Long, Integer> caseCountForThisMonthData = new HashMap<>();
        final DayAdapter adapter = new DayAdapter(getContext(), days, selectedDays, caseCountForThisMonthData);

        // Bound to the main looper because the views below may only be touched on the UI thread.
        Handler updateUi = new Handler(Looper.getMainLooper());
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                adapter.setCaseCounts(caseCountForThisMonthData);
                // Both lines are hidden first, so they stay hidden for any month other than the
                // current one.
                todayCaseCount.setVisibility(GONE);
                tomorrowCaseCount.setVisibility(GONE);

                Calendar today = Calendar.getInstance();
                // The today and tomorrow lines show only when the displayed month and year equal
                // the current ones. On the last day of a month, tomorrow's key is outside
                // monthDateKeys, so it reads 0.
                if(today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    // Keys are built with the same toEpochMillis call as monthDateKeys, so the map
                    // lookups match.
                    long todayEpoch = DateFormats.toEpochMillis(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
                    today.add(Calendar.DAY_OF_MONTH, 1);
                    long tomorrowEpoch = DateFormats.toEpochMillis(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));

                    todayCaseCount.setVisibility(VISIBLE);
                    tomorrowCaseCount.setVisibility(VISIBLE);

                    todayCaseCount.setText(
                            getContext().getString(
                                R.string.total_case_count_today,
                                caseCountForThisMonthData.get(todayEpoch) == null ? 0 : caseCountForThisMonthData.get(todayEpoch)
                            )
                    );
                    tomorrowCaseCount.setText(
                        getContext().getString(
                            R.string.total_case_count_tomorrow,
                            caseCountForThisMonthData.get(tomorrowEpoch) == null ? 0 : caseCountForThisMonthData.get(tomorrowEpoch)
                        )
                    );
                }

                // Counts every returned hearing once, so three hearings on one day add 3.
                monthCaseCount.setText(
                    getContext().getString(R.string.total_this_month_count, String.valueOf(caseCount))
                );
            }
        };

        // Runs the query off the UI thread. Each updateDays call starts its own thread, and
        // results from older threads are dropped by the adapter check below.
        new Thread(
            new Runnable() {
                @Override
                public void run() {
                    List<CaseHearing> caseHearings =
                        database.caseRecordDao().findRecordsByIds(monthDateKeys);
                    // Tallies per day. For example, three hearings sharing one reg date leave that
                    // key mapped to 3.
                    for(CaseHearing caseHearing : caseHearings) {
                        if(caseCountForThisMonthData.containsKey(caseHearing.getRegDate())) {
                            Integer count = caseCountForThisMonthData.get(caseHearing.getRegDate());
                            caseCountForThisMonthData.put(caseHearing.getRegDate(), count == null ? 1 : ++count);
                        }
                        else {
                            caseCountForThisMonthData.put(caseHearing.getRegDate(), 1);
                        }
                    }

                    for(Map.Entry<Long, Integer> entry : caseCountForThisMonthData.entrySet()) {
                        Log.v("CustomCalendarView", "For date: " + DateFormats.formatDate(entry.getKey())+" case count is: " + entry.getValue());
                    }

                    final int total = caseHearings.size();
                    // Hands the result back to the main thread. caseCount is assigned only there.
                    updateUi.post(new Runnable() {
                        @Override
                        public void run() {
                            // A newer updateDays has replaced the grid adapter, so this result is stale.
                            if(calendarGrid.getAdapter() != adapter) {
                                return;
                            }
                            caseCount = total;
                            updater.run();
                        }
                    });
                }
            }
        ).start();

        // Set before the query finishes, so the days show at once. This adapter instance is what
        // the posted runnable compares against.
        calendarGrid.setAdapter(adapter);

        // Uses the default locale. Splitting on commas yields the weekday name, then the day with
        // the short month, then the year. That relies on no comma appearing inside a localised
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,d MMM,yyyy");
        String[] newText = sdf.format(calendar.getTime()).split(",");
        dayText.setText(newText[0]);
        dateText.setText(newText[1]);
        yearText.setText(newText[2]);
    }

    /**
     * Replaces any earlier listener. Passing null stops day callbacks.
     */
    public void setCalenderListener(DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    /**
     * Renders one grid cell per Date. It reads the outer calendar at draw time for greying and the
     * today highlight.
     */
    class DayAdapter extends ArrayAdapter<Date> {

        private LayoutInflater inflater;
        private HashSet<Date> selectedDays;
        private Map<Long, Integer> caseCounts;

        public DayAdapter(Context context, ArrayList<Date> days, HashSet<Date> selectedDays, Map<Long, Integer> caseCounts) {
            super(context, R.layout.custom_calendar_day, days);
            this.selectedDays = selectedDays;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Counts appear in cells only after this call. Until then caseCounts is null and no badge
         * shows.
         */
        public void setCaseCounts(Map<Long, Integer> caseCounts) {
            this.caseCounts = caseCounts;
            notifyDataSetChanged();
        }

        /**
         * Cells are recycled. Text style, colour and badge visibility are set on every bind so
         * they do not carry over from a previous date.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(getItem(position));
            final int day = dateCal.get(Calendar.DAY_OF_MONTH);
            final int month = dateCal.get(Calendar.MONTH);
            final int year = dateCal.get(Calendar.YEAR);
            Date today = new Date();
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(today);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_calendar_day, parent, false);
            }

            final TextView tv = convertView.findViewById(R.id.tv_round_textview);
            final TextView caseCountTextView = convertView.findViewById(R.id.tv_upcoming_cases_count);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(Color.BLACK);

            // Cells from a neighbouring month, or with a different year, are drawn in light grey.
            if (month != calendar.get(Calendar.MONTH) || year != calendar.get(Calendar.YEAR)) {
                tv.setTextColor(Color.parseColor("#E0E0E0"));
            } else {
                // The highlight needs the cell's day number to equal the shown day, and the cell
                // to be today's date.
                if(day == calendar.get(Calendar.DAY_OF_MONTH) && day == todayCal.get(Calendar.DAY_OF_MONTH)
                        && month == todayCal.get(Calendar.MONTH) && year == todayCal.get(Calendar.YEAR)) {
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.blue_round_rect_12dp_radius);
                }
            }
            // Days with no hearings have no map entry rather than a 0, so their badge stays
            // hidden.
            caseCountTextView.setVisibility(GONE);
            if(caseCounts != null) {
                if(caseCounts.get(DateFormats.toEpochMillis(day, month, year)) != null) {
                    caseCountTextView.setVisibility(VISIBLE);
                    caseCountTextView.setText(
                        String.valueOf(
                            caseCounts.get(DateFormats.toEpochMillis(day, month, year))
                        )
                    );
                }
            }

            tv.setText(String.valueOf(dateCal.get(Calendar.DATE)));

            // Re-set on every bind so a recycled cell reports its current date. dateCal is a new
            // Calendar for each bind and is handed to the listener.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dayClickListener != null) {
                        dayClickListener.onDayClick(
                            position,
                            dateCal,
                            dateCal.getTime(),
                            dateCal.get(Calendar.DAY_OF_MONTH),
                            dateCal.get(Calendar.MONTH),
                            dateCal.get(Calendar.YEAR)
                        );
                    }
                }
            });

            return convertView;
        }

    }

}
