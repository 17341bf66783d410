/*
 * Base for fragment pagers whose tabs use a custom tab_view, with one text style for the selected
 * tab and another for the rest. Subclasses fill titles, which is read by tab index, so it needs at
 * least as many entries as the pager has pages. setupTabs attaches this adapter, links the
 * TabLayout, gives each tab a custom view with tab 0 selected, and then restyles all tabs whenever
 * a new page is selected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.casedetails.FontHelper;

import com.google.android.material.tabs.TabLayout;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

public abstract class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Must be filled by the subclass before setupTabs, since createTabView reads titles[position]
     * for each tab.
     */
    protected String[] titles;

    /**
     * Taken from LmdApplication.getInstance() when the adapter is created, and used for inflation,
     * colours, sizes and fonts.
     */
    private Context context = LmdApplication.getInstance();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public View createTabView(int position, boolean isSelected) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_view,
                null);
        TextView tab = (TextView) v.findViewById(R.id.tab_text);
        tab.setText(titles[position]);

        if (isSelected) {
            tab.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.tab_text_selected_color));
            // setTextSize reads the integer resource as scaled pixels, the default unit.
            tab.setTextSize(context.getResources().getInteger(R.integer.tab_selected_font_size));
            FontHelper.setTextViewFont(context, tab, "ObjektivMk1_Trial_Bd.ttf");
        } else {
            tab.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.regular_tab_text_nonselected_color));
            tab.setTextSize(context.getResources().getInteger(R.integer.tab_unselected_font_size));
            FontHelper.setTextViewFont(context, tab, "ObjektivMk1_Trial_Rg.ttf");
        }

        return v;
    }

    public void setupTabs(ViewPager viewPager, final TabLayout tabLayout) {
        viewPager.setAdapter(this);

        // setting tabs to view pager
        tabLayout.setupWithViewPager(viewPager);

        // Read once, after setupWithViewPager has created one tab per page; the page listener
        // below keeps using this count.
        final int tabCount = tabLayout.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Tab 0 starts selected to match the pager's first page.
                View v = createTabView(i, i == 0);
                tab.setCustomView(v);
            }
        }

        // Only onPageSelected changes the tabs; the two scroll callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // restyle every tab so only the one at this position looks selected
                for (int i = 0; i < tabCount; i++) {
                    View v = tabLayout.getTabAt(i).getCustomView();

                    if (v != null) {
                        TextView tab = (TextView) v.findViewById(R.id.tab_text);

                        if (i == position) {
                            tab.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.tab_text_selected_color));
                            tab.setTextSize(context.getResources().getInteger(R.integer.tab_selected_font_size));
                            // On a page change the selected tab gets the Md face, while
                            // createTabView gives the first tab the Bd face at setup.
                            FontHelper.setTextViewFont(context, tab, "ObjektivMk1_Trial_Md.ttf");
                        } else {
                            tab.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.regular_tab_text_nonselected_color));
                            tab.setTextSize(context.getResources().getInteger(R.integer.tab_unselected_font_size));
                            FontHelper.setTextViewFont(context, tab, "ObjektivMk1_Trial_Rg.ttf");
                        }
                    }
                }
            }
        });
    }
}
