/*
 * Supplies the three tabs of the search screen, general, advanced and search-everywhere, each with
 * its title. Each tab's fragment is created new when getItem is asked for it; the two newer tabs
 * get null for both factory arguments.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.search.AdvancedSearchFragment;
import app.search.GeneralSearchFragment;
import app.search.SearchAnywhereFragment;

public class SearchPagerAdapter extends TabPagerAdapter {

	public SearchPagerAdapter(FragmentManager fm) {
		super(fm);
		initTitles();
	}

	private void initTitles() {
		// The order of these titles must match the positions getItem uses.
		titles = new String[]{ "Search", "Advanced Search", "Search All" };
	}

	@Override
	public int getCount() {
		// Fixed at 3, the length of titles; a larger count would make getPageTitle index past the
		// array.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 gets an empty Fragment instead of throwing.
		if (position == 0)
			return new GeneralSearchFragment();
		else if (position == 1)
			return AdvancedSearchFragment.newInstance(null, null);
		else if (position == 2)
			return SearchAnywhereFragment.newInstance(null, null);
		else
			return new Fragment();
	}
}
