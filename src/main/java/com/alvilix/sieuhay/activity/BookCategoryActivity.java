/*
 * Screen that hosts a CategoryFragment for one story type and closes on a left-to-right swipe.
 * onCreate reads the autoScroll setting and the intent extras fromViewMore, storyTypeId and
 * storyTypeName. It picks the toolbar title from storyTypeId and passes these values to the
 * fragment as arguments. A GestureDetector fed from the touch methods turns a horizontal fling
 * into finish().
 */
package com.alvilix.sieuhay.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import beblue.com.truyensieuhaypronew.R;

import app.account.CategoryFragment;

public class BookCategoryActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {



    public static final String TAG = BookCategoryActivity.class.getSimpleName();
    public GestureDetector gestureDetector;

    /**
     * Copied from MainActivity.settings.autoScroll when settings exist, otherwise left false, then
     * passed to the fragment under the key isHorizontal.
     */
    public boolean isHorizontal = false;
    public boolean fromViewMore = false;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null when an
     * extra is missing, so the title checks test for null.
     */
    public String storyTypeId = "0";
    public String storyTypeName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category);

        // Setting
        if(MainActivity.settings != null){
            isHorizontal = MainActivity.settings.autoScroll;
        }
        // end Setting

        Intent intent = getIntent();
        fromViewMore = intent.getBooleanExtra("fromViewMore", false);
        storyTypeId = intent.getStringExtra("storyTypeId");
        storyTypeName = intent.getStringExtra("storyTypeName");

        // Toolbar init
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title rule: "-1" gets the fixed recent-updates title; any other non-null id except
            // "0" shows storyTypeName; "0" or null gets the generic category title. Example: id
            // "12" shows the passed name, and a missing id shows the generic title.
            if(storyTypeId != null && storyTypeId.equals("-1")){
                actionBar.setTitle("Truyện mới cập nhật");
            }else{
                if(storyTypeId != null && !storyTypeId.equals("0")){
                    actionBar.setTitle(storyTypeName);
                }else{
                    actionBar.setTitle("Thể loại");
                }
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


        Fragment fragment=new CategoryFragment();
        Bundle bundle = new Bundle();
        // The fragment only sees these values through these keys, spelled exactly as written here,
        // including storyTypId.
        bundle.putInt("position", 0);
        bundle.putBoolean("isHorizontal",isHorizontal);// isHorizontal
        bundle.putString("storyTypId", storyTypeId);
        bundle.putBoolean("fromViewMore", fromViewMore);
        fragment.setArguments(bundle);

        // Show the category list in the container
        transaction.replace(R.id.frameLayout_replacing, fragment, "0");

        // commit is asynchronous, so the fragment is attached after onCreate returns.
        transaction.commit();

        // Swipe
        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * Normal dispatch runs first so the views still get touches; the detector's result is
     * returned, and any exception is logged and reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            super.dispatchTouchEvent(e);
            return this.gestureDetector.onTouchEvent(e);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Vertical-leaning flings are ignored; a horizontal one over 130 px with a speed above 110
     * px/s closes the screen only when x grows, for example from 50 to 250. Any horizontal fling
     * returns true.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        try {
            // vertical swipe is not handled
            if (Math.abs(event1.getY() - event2.getY()) >= Math.abs(event1.getX() - event2.getX())) {
                return false;
            }

            if (Math.abs(event1.getX() - event2.getX()) > 130 && Math.abs(velocityX) > 110) {
                if (event1.getX() - event2.getX() > 0) {
                    //RightToLeft
                    //Do nothing
                } else {
                    //LeftToright
                    this.finish();
                }
            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {


    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {


    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * The home arrow closes the screen through the transition-aware finish; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:{
                supportFinishAfterTransition();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
