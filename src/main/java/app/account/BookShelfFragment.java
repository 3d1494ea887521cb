/*
 * Builds a tabbed bookshelf screen: it inflates a layout holding a ViewPager and a TabLayout,
 * fills the pager from a BookshelfPagerAdapter, and links the tabs to the pager so each tab shows
 * a custom view labelled from the adapter's titles array. Page changes go to a PagerPageListener
 * that holds this fragment. A menu handler is present, but onCreateView turns the options menu
 * off, so the framework does not ask for it.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BookshelfPagerAdapter;

import com.alvilix.sieuhay.activity.SearchActivity;

public class BookShelfFragment extends Fragment {
    private static final String TAG = BookShelfFragment.class.getSimpleName();

    public BookShelfFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(beblue.com.truyensieuhaypronew.R.layout.fragment_wall_book_shelf, container, false);
        // Load ViewPager
        ViewPager viewPager = (ViewPager) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.viewpager);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        BookshelfPagerAdapter pagerAdapter = new BookshelfPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagerPageListener(this));
        // Load TabLayout
        TabLayout tabLayout = (TabLayout) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.tab_layout);
        // This call creates the tabs from the adapter, so the loop below must run after it, and
        // the titles array needs at least as many entries as there are tabs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Passing the container with false only borrows its layout parameters; setCustomView
            // attaches the view.
            View tabView = LayoutInflater.from(getContext()).inflate(beblue.com.truyensieuhaypronew.R.layout.custom_tab, container, false);
            ((TextView) tabView.findViewById(beblue.com.truyensieuhaypronew.R.id.custom_text)).setText(pagerAdapter.titles[i]);
            tab.setCustomView(tabView); // <== Set CustomView
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was given a Bundle, so whoever creates it
        // must supply one or this throws.
        int position = getArguments().getInt("position");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(beblue.com.truyensieuhaypronew.R.menu.menu_book_shelf, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case beblue.com.truyensieuhaypronew.R.id.search:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, SearchActivity.class));
                }
                return true;
            case beblue.com.truyensieuhaypronew.R.id.recycle:
                return true;
        }
        return false;
    }
}
