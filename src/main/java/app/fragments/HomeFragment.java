/*
 * Builds a three-page pager with all songs, most viewed and categories, and colors its tab strip
 * from AppSettings. The ViewPager and the TabLayout are joined by a listener in each direction, so
 * swiping moves the tab indicator and tapping a tab turns the page. Colors are read once, when the
 * view is created, so a later change in AppSettings shows only after the view is rebuilt.
 * HomePagerAdapter creates each page fragment by position through the child fragment manager.
 */
package app.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.database.SongDatabase;
import app.settings.AppSettings;

import com.dev.call2aman.radindo.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        SongDatabase songDatabase;
        // Building the helper opens the song database for writing, which creates the table on
        // first run.
        songDatabase = new SongDatabase(getActivity());

        AdManager adManager = new AdManager(getActivity());

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        ViewPager viewPager = rootView.findViewById(R.id.viewPager_main);

        viewPager.setAdapter(homePagerAdapter);
        // A limit of 3 is at least the page count minus one, so once all three pages are built
        // they stay alive and keep their state while the user switches between them.
        viewPager.setOffscreenPageLimit(3);

        TabLayout tabs = rootView.findViewById(R.id.tabs_fav);
        // Tab index i selects page i, so the tab order must follow the positions in getItem.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));


        // White tab text and a white indicator are used only for a colored toolbar in light mode.
        if (!AppSettings.darkMode && AppSettings.isColoredToolbar) {
            tabs.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white)));
            tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
        }

        if (AppSettings.isColoredToolbar) {
            // Values 0 to 6 pick Toolbar_1 to Toolbar_7. Any other value, negative ones included,
            // falls through to Toolbar_8.
            switch (AppSettings.toolbarColor) {
                case 0:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_1));
                    break;
                case 1:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_2));
                    break;
                case 2:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_3));
                    break;
                case 3:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_4));
                    break;
                case 4:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_5));
                    break;
                case 5:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_6));
                    break;
                case 6:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_7));
                    break;
                default:
                    tabs.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.Toolbar_8));
                    break;
            }
        }

        setHasOptionsMenu(true);

        return rootView;
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0, 1 and 2 map to the three pages. The pager asks only for positions below
            // getCount, so the HomeFragment fallback is not returned to it.
            switch (position) {
                case 0:
                    return new AllSongsFragment();
                case 1:
                    return new MostViewedFragment();
                case 2:
                    return new CategoriesFragment();
            }
            return new HomeFragment();
        }

        @Override
        public int getCount() {

            // Must match the number of cases handled in getItem.
            return 3;
        }
    }

}
