/*
 * Builds a tabbed screen: a ViewPager filled by a CommentsPagerAdapter and a TabLayout linked to
 * it. After linking, each tab's default view is replaced by an inflated custom_tab layout whose
 * text is the matching entry of the adapter's titles array. The fragment keeps no state of its
 * own; the pager, tabs and titles are rebuilt on every onCreateView.
 */
package app.account;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.CommentsPagerAdapter;

/**
 * Hosts a ViewPager of comment pages, with tabs whose custom views are titled from the adapter's
 * titles array.
 */
public class WallFragment extends Fragment {
    private static final String TAG = WallFragment.class.getSimpleName();

    public WallFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(beblue.com.truyensieuhaypronew.R.layout.fragment_wall_book_shelf, container, false);
        // Load ViewPager
        ViewPager viewPager = (ViewPager) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.viewpager);
        // The loop below reads titles by tab index, so the titles array needs at least as many
        // entries as the adapter has pages.
        CommentsPagerAdapter pagerAdapter = new CommentsPagerAdapter(getChildFragmentManager(), getActivity());
        // The adapter is set before setupWithViewPager below, which builds the tabs from it.
        viewPager.setAdapter(pagerAdapter);
        // Load TabLayout
        TabLayout tabLayout = (TabLayout) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.tab_layout);
        // This creates the tabs from the pager's pages, so it must run before the loop; before it
        // the tab count does not match the pages.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getTabAt returns a tab here, because i stays below getTabCount.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // container supplies the layout parameters, but the view is not attached to it
            // (false); setCustomView then places it in the tab.
            View tabView = LayoutInflater.from(getContext()).inflate(beblue.com.truyensieuhaypronew.R.layout.custom_tab, container, false);
            ((TextView) tabView.findViewById(beblue.com.truyensieuhaypronew.R.id.custom_text)).setText(pagerAdapter.titles[i]);
            tab.setCustomView(tabView); // <== Set CustomView
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getArguments().getInt("position");
    }
}
