/*
 * Supplies the two fragments behind the comment tabs, comments first and reviews second, each
 * built fresh with its tab index in its arguments.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.account.ReviewFragment;
import app.account.CommentsFragment;

/**
 * titles sets both the tab count and the labels, so each added title needs a matching case in
 * getItem.
 */
public class CommentsPagerAdapter extends FragmentPagerAdapter {
    public String titles[] = {"Bình luận", "Reviews"};

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Only the fragment manager is used; the context is not kept.
     */
    public CommentsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab;

        switch(position) {
            case 0: tab = new CommentsFragment(); break;
            case 1: tab = new ReviewFragment(); break;
            // Any other position falls back to the comments tab.
            default: tab = new CommentsFragment(); break;
        }
        Bundle args = new Bundle();
        // The fragment can read its tab index from the "position" argument.
        args.putInt("position", position);
        tab.setArguments(args);
        return tab;
    }
}
