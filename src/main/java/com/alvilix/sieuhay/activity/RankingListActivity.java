/*
 * Shows a fixed list of three ranking categories and opens a ranking table for the one tapped.
 * onCreate builds the category records locally, then sets up the toolbar, the recycler view and
 * the adapter. The adapter's listener is set to this activity, so a tap reaches
 * onRankingItemClick, which passes the record's id and name to RankingTableActivity. A rightward
 * fling or the up arrow closes the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.adapter.RankingListAdapter;
import app.story.model.BaseModel;
import app.story.model.IdNameRecord;

import java.util.ArrayList;

public class RankingListActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener
        , RankingListAdapter.RankingItemListener {

    public final String tag = RankingListActivity.class.getSimpleName();
    public GestureDetector gestureDetector;

    public RecyclerView recyclerView;
    public RankingListAdapter adapter;
    /**
     * Shared by the adapter and the click handler; the click handler reads positions from this
     * list.
     */
    public ArrayList<BaseModel> rankingItems;

    @Override
    public void onRankingItemClick(View view, int position) {
        if(rankingItems != null && rankingItems.size() > position){
            // The cast holds because onCreate only puts IdNameRecord objects in this list.
            IdNameRecord item = (IdNameRecord)rankingItems.get(position);
            if(item != null){
                Intent rankingTableIntent = new Intent(this, RankingTableActivity.class);
                rankingTableIntent.putExtra("type", item.id);
                rankingTableIntent.putExtra("title", item.name);
                startActivity(rankingTableIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ArrayList<BaseModel> rankingRecords = new ArrayList<BaseModel>();
        // Each ids 0 to 2 becomes the "type" extra the ranking table sends to the API, so changing
        // an id changes which ranking is fetched.
        rankingRecords.add(new IdNameRecord(0,"Top Cường Giả"));
        rankingRecords.add(new IdNameRecord(1,"Top Truyện"));
        rankingRecords.add(new IdNameRecord(2,"Top Danh Nhân"));
        // A copy of the built list becomes the field that both the adapter and onRankingItemClick
        // read.
        rankingItems = new ArrayList<BaseModel>(rankingRecords);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ranking);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(false);
        adapter = new RankingListAdapter(rankingItems, this);
        // Without this assignment the adapter would have no listener set to this activity, and
        // taps would not reach onRankingItemClick.
        adapter.listener = this;
        // ViewUtils.attachAdapter gets the view, the adapter and a vertical, non-reversed
        // orientation, and returns the layout manager the next line installs.
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView,adapter,this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
            return false;

        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // a fast horizontal swipe to the right closes the screen
                if (Math.abs(diffX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (diffX > 0) {
                        finish();
                    }
                }
                // Mostly horizontal moves are reported as consumed even when they do not close the
                // screen.
                return true;
            }
        } catch (Exception exception) {
            Log.d(tag, exception.getMessage());
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}
