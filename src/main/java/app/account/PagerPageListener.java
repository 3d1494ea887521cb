/*
 * Listens to a ViewPager's page changes on behalf of a BookShelfFragment, which it keeps in owner;
 * all three callbacks are empty, so page changes do nothing.
 */
package app.account;

import android.support.v4.view.ViewPager;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final BookShelfFragment owner;

    public PagerPageListener(BookShelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
