// Stand-in for com.smarteist:autoimageslider (not served): SliderLayout, a view that pages through
// its slides (a ViewPager of the slides' views) with a row of dots for the current page, and moves
// to the next slide, wrapping round, every few seconds while it is on screen.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SliderLayout extends FrameLayout {

    private final ArrayList<SliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final SlideAdapter adapter = new SlideAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scrollTimeInSec = 2;
    private boolean attached;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            schedule();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * Ignores the argument and only redraws the dots, where the library switches the indicator's
     * animation to the chosen style.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
        updateIndicator();
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeInSec = seconds;
        schedule();
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        adapter.notifyDataSetChanged();
        updateIndicator();
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(autoScroll);
        if (attached && scrollTimeInSec > 0 && slides.size() > 1) {
            handler.postDelayed(autoScroll, scrollTimeInSec * 1000L);
        }
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        if (slides.size() < 2) {
            return;
        }
        int size = dp(8);
        for (int i = 0; i < slides.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
