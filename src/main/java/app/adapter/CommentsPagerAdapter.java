package app.adapter;

import android.content.Context;
import android.os.Bundle;

import a.b.g.a.A;
import a.b.g.a.j;
import a.b.g.a.p;

import app.account.ReviewFragment;
import app.account.ReviewFragment3;

/**
 * titles sets both the tab count and the labels, so each added title needs a matching case in c.
 */
public class CommentsPagerAdapter extends A {
    public String titles[] = {"Bình luận", "Reviews"};

    @Override
    public CharSequence a(int position) {
        return titles[position];
    }

    @Override
    public int a() {
        return titles.length;
    }

    public CommentsPagerAdapter(p fm, Context context) {
        super(fm);
    }

    @Override
    public j c(int position) {
        j tab;

        switch(position) {
            case 0: tab = new ReviewFragment3(); break;
            case 1: tab = new ReviewFragment(); break;
            // Out-of-range positions fall back to tab 0's fragment. Every tab receives its index
            // under "position".
            default: tab = new ReviewFragment3(); break;
        }
        Bundle args = new Bundle();
        args.putInt("position", position);
        tab.g(args);
        return tab;
    }
}
