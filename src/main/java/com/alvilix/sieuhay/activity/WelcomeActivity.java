/*
 * Shows a two-slide introduction on the first launch and then hands off to MainActivity. onCreate
 * reads the IsFirstTimeLaunch preference, builds the pager, the dot row and the two buttons, and
 * attaches listener objects that are given this activity. The public static helpers let other
 * classes read the pager, buttons and layouts and call the dot and launch actions.
 * launchHomeScreen stores the flag as false, so later launches go straight to MainActivity. The
 * adapter and the dot row both take their size from the same layouts array.
 */
package com.alvilix.sieuhay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.listener.WelcomeNextListener;
import app.listener.WelcomePageChangeListener;
import app.listener.WelcomeSkipListener;
import app.prefs.PreferenceStore;

public class WelcomeActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public SlidePagerAdapter slidePagerAdapter;
    public LinearLayout dotsLayout;
    /**
     * One TextView per slide, rebuilt by addBottomDots; each index matches a page position.
     */
    public TextView[] dots;
    /**
     * Slide layout resource ids; its length is the page count for both the adapter and the dot
     * row.
     */
    public int[] layouts;
    public Button btnSkip, btnNext;
    /**
     * Wraps the shared preferences; its editor is used to clear the first-launch flag.
     */
    public PreferenceStore prefManager;


    //  viewpager change listener
    public ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageChangeListener(this);

    /**
     * Returns a page index relative to the one shown, e.g. with page 0 visible an offset of 1
     * gives 1, the second slide.
     */
    public static int offsetPosition(WelcomeActivity welcomeActivity, int i) {
        return welcomeActivity.viewPager.getCurrentItem() + i;
    }

    public static void launchHome(WelcomeActivity welcomeActivity) {
        welcomeActivity.launchHomeScreen();
    }

    /**
     * The synchronous commit stores the flag before MainActivity starts, and finish takes the
     * welcome screen off the back stack so Back does not return to it.
     */
    public final void launchHomeScreen() {
        prefManager.editor.putBoolean("IsFirstTimeLaunch", false);
        prefManager.editor.commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefManager = new PreferenceStore(this);
        // The preference defaults to true, so a fresh install with no stored value shows the
        // slides.
        if (!prefManager.preferences.getBoolean("IsFirstTimeLaunch", true)) {
            launchHomeScreen();
            finish();
        }
        // LAYOUT_STABLE keeps the reported insets the same when the system bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // The layout extends behind the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.activity_welcome);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        this.btnSkip = (Button) findViewById(R.id.btn_skip);
        this.btnNext = (Button) findViewById(R.id.btn_next);
        // Adding an entry here adds a page and a dot, but both dot colour arrays then need at
        // least as many entries, because addBottomDots indexes them by page.
        this.layouts = new int[]{R.layout.welcome_slide1, R.layout.welcome_slide2};
        // Draws the dots before the adapter is set, with the first slide marked active.
        addBottomDots(0);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // This flag lets the window draw system bar backgrounds.
            // Without it, setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent, so the content laid out under the status bar shows
            // through.
            window.setStatusBarColor(0);
        }
        //set viewpager adapter
        slidePagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(slidePagerAdapter);
        // The listener was created with the field, so it already holds this activity when it is
        // attached here.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Skip button click listener
        btnSkip.setOnClickListener(new WelcomeSkipListener(this));
        // Next button click listener
        btnNext.setOnClickListener(new WelcomeNextListener(this));
    }

    public static void addDotsFor(WelcomeActivity welcomeActivity, int i) {
        welcomeActivity.addBottomDots(i);
    }

    /**
     * Removes and recreates every dot on each call instead of recolouring. Every dot gets inactive
     * colour i, then dot i gets active colour i; with i = 1 both bullets take inactiveColors[1]
     * and dots[1] then takes activeColors[1]. i must be below layouts.length and below both colour
     * arrays' lengths.
     */
    public final void addBottomDots(int i) {
        this.dots = new TextView[this.layouts.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        this.dotsLayout.removeAllViews();
        for (int i2 = 0; i2 < this.dots.length; i2++) {
            this.dots[i2] = new TextView(this);
            this.dots[i2].setText(Html.fromHtml("&#8226;"));
            this.dots[i2].setTextSize(35.0f);
            this.dots[i2].setTextColor(inactiveColors[i]);
            this.dotsLayout.addView(this.dots[i2]);
        }
        // Guards against an empty layouts array, where dots[i] would not exist.
        if (this.dots.length > 0) {
            this.dots[i].setTextColor(activeColors[i]);
        }
    }
    public static int[] getLayouts(WelcomeActivity welcomeActivity) {
        return welcomeActivity.layouts;
    }

    public static ViewPager getViewPager(WelcomeActivity welcomeActivity) {
        return welcomeActivity.viewPager;
    }

    public static Button getNextButton(WelcomeActivity welcomeActivity) {
        return welcomeActivity.btnNext;
    }
    public static Button getSkipButton(WelcomeActivity welcomeActivity) {
        return welcomeActivity.btnSkip;
    }

    /**
     * Inflates one view per slide on demand and removes it when the pager drops it; the inflated
     * view itself serves as the page key.
     */
    class SlidePagerAdapter extends PagerAdapter {
        public LayoutInflater layoutInflater;

        public SlidePagerAdapter() {
        }

        @Override
        public int getCount() {
            return WelcomeActivity.getLayouts(WelcomeActivity.this).length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Holds because instantiateItem returns the page view as its key object.
            return view == obj;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the view is added explicitly on the next line and can then
            // be returned as the key.
            View inflate = this.layoutInflater.inflate(WelcomeActivity.getLayouts(WelcomeActivity.this)[position], container, false);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The key object is the same view that instantiateItem added, so the cast and removal
            // match.
            viewGroup.removeView((View) obj);
        }
    }
}
