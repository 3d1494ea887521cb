/*
 * ViewPager listener for the welcome screen. On each page change it redraws the dots and switches
 * the Next and Skip buttons through WelcomeActivity's static accessors.
 */
package app.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvilix.sieuhay.activity.WelcomeActivity;

import beblue.com.truyensieuhaypronew.R;

/**
 * Moves the highlighted dot with the page; the last page turns Next into Start and hides Skip.
 */
public class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

    public final WelcomeActivity activity;

    public WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        WelcomeActivity.addDotsFor(activity, position);
        // Example: with 4 layouts, position 3 is last, so Next shows the start label and Skip
        // hides; going back to position 2 restores both, since both are set on every change.
        boolean last = position == WelcomeActivity.getLayouts(activity).length - 1;
        WelcomeActivity.getNextButton(activity).setText(last ? R.string.start : R.string.next);
        WelcomeActivity.getSkipButton(activity).setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
