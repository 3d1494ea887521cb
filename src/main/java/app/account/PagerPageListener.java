package app.account;

import android.support.v4.view.ViewPager;

/**
 * Keeps the shelf fragment it was built with; none of its three callbacks changes anything.
 */
public class PagerPageListener implements ViewPager.f_2 {
    public final BookShelfFragment owner;

    public PagerPageListener(BookShelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        BookShelfFragment owner = this.owner;
    }
}
