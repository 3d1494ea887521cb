/*
 * Supplies the fragments behind the three shelf tabs, building a new following, downloaded or
 * recently viewed fragment on request and giving each its tab index.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.account.DownloadedShelfFragment;
import app.account.FollowingFragment;
import app.account.StoryViewingFragment;

/**
 * Three shelf tabs. titles sets both the count and the labels, and getItem needs a case for each
 * title.
 */
public class BookshelfPagerAdapter extends FragmentPagerAdapter {
    public String titles[] = {"Theo dõi", "Đã tải", "Vừa xem"};

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * The context is accepted but not stored.
     */
    public BookshelfPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab;

        switch(position) {
            case 0: tab = new FollowingFragment(); break;
            case 1: tab = new DownloadedShelfFragment(); break;
            case 2: tab = new StoryViewingFragment(); break;
            // Positions outside 0 to 2 fall back to the downloaded shelf instead of returning
            // null.
            default: tab = new DownloadedShelfFragment(); break;
        }
        Bundle args = new Bundle();
        // Each tab can read its own index from the "position" argument.
        args.putInt("position", position);
        tab.setArguments(args);
        return tab;
    }
}
