/*
 * Hosts the search screen: a ViewPager of search pages with a TabLayout, filled by
 * SearchPagerAdapter. onCreateView inflates the layout and keeps it in rootView. onViewCreated
 * then calls initViews, which relies on that saved view to find the pager and tabs. initViews
 * wires them in setupTabs and logs an analytics event for the opened search tab. Later page
 * changes are reported to analytics by a listener registered in setupTabs.
 */
package search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SearchPagerAdapter;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import com.google.android.material.tabs.TabLayout;
import com.tortetra.kshitij.R;

public class SearchMainFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;

    private View rootView;
    private Context context;

    public SearchMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.search_main_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The context is cached for the page listener, which fires only after the view exists.
        context = getContext();
        viewPager = rootView.findViewById(R.id.vp_view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        setupTabs();

        AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SIMPLE_SEARCH_TAB_OPENED);
    }


    private void setupTabs() {
        // The adapter uses the activity's fragment manager rather than this fragment's child
        // manager.
        pagerAdapter = new SearchPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current page alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter.setupTabs(viewPager, tabLayout);
        // Opens on the last page: with three pages this selects position 2.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection logs the generic search-tab event first, then a
                // position-specific event for positions 0 to 2; any other position logs only the
                // generic event.
                AnalyticsLogger.logEvent(getActivity(), AnalyticsEvent.SIMPLE_SEARCH_TAB_OPENED);

                Log.d("Tab","OnPageSelected " + position);

                Log.d("Tab","OnPageSelected " + position);
                switch (position) {
                    case 0: AnalyticsLogger.logEvent(context, AnalyticsEvent.SIMPLE_SEARCH_TAB_OPENED); break;
                    case 1: AnalyticsLogger.logEvent(context, AnalyticsEvent.AVD_SEARCH_TAB_OPENED); break;
                    case 2: AnalyticsLogger.logEvent(context, AnalyticsEvent.SEARCH_ANYWHERE_TAB_OPENED); break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getDimension returns pixels as a float, and the cast truncates it.
        tabLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.tab_indicator_height));
    }
}
