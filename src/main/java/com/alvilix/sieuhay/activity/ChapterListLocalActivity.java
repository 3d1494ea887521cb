/*
 * Lists the chapters of one story stored on the device, where each subfolder of the story folder
 * from StorageHelper is one chapter. onCreate derives a numeric key from each folder name, sorts
 * the records with ChapterIndexComparator and gives them to CategoryAdapter. Search, refresh and
 * sort buttons are wired to listeners, and a tap opens ChapterLocalDetailActivity with every label
 * and the tapped chapter's index. A rightward fling closes the screen, as in the online chapter
 * list.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.adapter.CategoryAdapter;
import app.listener.ChapterIndexComparator;
import app.listener.ChapterReverseClickListener;
import app.listener.LocalChapterQueryListener;
import app.listener.LocalChapterRefreshClickListener;
import app.listener.SearchOpenClickListener;
import app.story.model.BaseModel;
import app.story.model.CountedRecord;
import app.story.util.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ChapterListLocalActivity extends AppCompatActivity
        implements
            GestureDetector.OnGestureListener, CategoryAdapter.CategoryListener {

    public static final String TAG = "ChapterListLocalActivity";
    public Toolbar toolbar;
    /**
     * Names the story folder and is sent on to the detail screen; it is the "storyName" intent
     * extra.
     */
    public String storyName = "";
    public SearchView searchView;
    public ImageButton backButton;
    public ImageButton sortButton;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public GestureDetector gestureDetector;
    /**
     * The full sorted list of CountedRecord rows; adapter.items may hold a smaller filtered list,
     * which reload replaces with this one.
     */
    public ArrayList<BaseModel> chapters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.storyName = intent.getStringExtra("storyName");
        setContentView(R.layout.activity_chapter_list_local);
        supportStartPostponedEnterTransition();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(storyName);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Tìm chương");
        searchView.setOnClickListener(new SearchOpenClickListener(this));
        searchView.setOnQueryTextListener(new LocalChapterQueryListener(this));
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new LocalChapterRefreshClickListener(this));
        sortButton = (ImageButton) findViewById(R.id.ib_sort);
        sortButton.setOnClickListener(new ChapterReverseClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_chapter_list);
        recyclerView.setHasFixedSize(false);
        // chapters is still null here; the adapter gets the real list through setItems at the end
        // of onCreate.
        adapter = new CategoryAdapter(chapters, this);
        adapter.listener = this;
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView, adapter, this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        gestureDetector = new GestureDetector(this, this);
        // Each sub folder of the story folder is a downloaded chapter
        ArrayList<CountedRecord> dataList = new ArrayList<CountedRecord>();
        try {
            // listFiles returns null when the path is not a readable folder. The loop then throws,
            // the catch logs it and the screen shows an empty list. An exception thrown partway,
            // such as from a number too large to parse, leaves only the records added so far,
            // unsorted.
            File[] files = new File(StorageHelper.getStoragePath(storyName, "")).listFiles();
            for (File chapter : files) {
                if (chapter != null && chapter.isDirectory()) {
                    CountedRecord chapterRecord = new CountedRecord();
                    chapterRecord.label = chapter.getName();
                    if (chapterRecord.label != null) {
                        // Runs of non-digits become spaces, and the key is the first number times
                        // 10 plus the second. For example, "Chuong 12 phan 3" becomes "12 3",
                        // giving 123. A name with no digits keeps the count 0.
                        String[] segments = chapterRecord.label.replaceAll("[^0-9]+", " ").trim().split(" ");
                        // A name with no digits trims to an empty first segment, so its count is
                        // left unset.
                        if (segments != null && segments.length > 0 && !segments[0].isEmpty()) {
                            chapterRecord.count = ((segments.length > 1 ? Integer.parseInt(segments[1]) : 0) + Integer.parseInt(segments[0]) * 10);
                        }
                    }
                    dataList.add(chapterRecord);
                }
            }
            if (dataList.size() > 0) {
                Collections.sort(dataList, new ChapterIndexComparator(this));
            }
        } catch (Exception e) {
            Log.d(TAG, ViewUtils.startBuilder("_devuser_log_:").append(e.getMessage()).toString());
        }
        // Built after the try block, so the adapter always receives a list, empty or partial when
        // reading failed.
        chapters = new ArrayList<BaseModel>(dataList);
        adapter.setItems(this.chapters);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position refers to the possibly filtered list, so the tapped record is
        // looked up in the full list. For example, if a search leaves one row that is the 12th
        // chapter in the full list, position 0 becomes index 11.
        if (chapters != null && chapters.size() > 0) {
            int goToIndex = 0;
            if (adapter != null && adapter.items != null && adapter.items.size() > 0) {
                goToIndex = chapters.indexOf(adapter.items.get(position));
            }
            // Labels are collected in the same order as chapters, so goToIndex points into this
            // list.
            ArrayList<String> chapterList = new ArrayList<String>();
            for (BaseModel fetchC : chapters) {
                if (fetchC.getClass() != null && fetchC.getClass() == CountedRecord.class) {
                    chapterList.add(((CountedRecord)fetchC).label);
                }
            }
            Intent intent = new Intent(this, ChapterLocalDetailActivity.class);
            intent.putExtra("chapterLocalNameList", chapterList);
            intent.putExtra("currentChapter", goToIndex);
            intent.putExtra("storyName", storyName);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // As in the online list, the views get the event first and the gesture detector's
            // result is returned.
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release has an empty body, so only the superclass cleanup does any work.
        release();
    }

    /**
     * Shows the whole list again after a search. The ib_back button beside the search view calls it.
     */
    public void reload() {
        adapter.setItems(chapters);
    }

    public void release() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            // Same thresholds as the online list: a mainly horizontal move over 130 px at over 110
            // px/s closes the screen only when it goes right.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // swipe left ~ right
                if (Math.abs(distanceX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (distanceX > 0) {// swipe right ~ go back to prev activity
                        finish();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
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
        }
        return super.onOptionsItemSelected(item);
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
    public boolean onTouchEvent(MotionEvent event) {
        // Feeds the detector again and always reports the event as not consumed.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
