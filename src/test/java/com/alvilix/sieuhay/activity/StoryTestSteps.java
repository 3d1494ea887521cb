/*
 * Drives MainActivity as a reader would under Robolectric: start signs in only when a user is
 * given, and openStory waits for the newest-stories list to fill, clicks the row showing the name
 * and follows the detail screen until its story has an id. Row lookups lay the whole list out
 * first, so every row is a bound child, then search each row depth-first for an exact text.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.robolectric.Robolectric;

/**
 * Steps the story-area tests share: the reader starts the app (signed in or not) and taps a story
 * of the library tab's newest list.
 */
final class StoryTestSteps {
    private StoryTestSteps() {
    }

    /**
     * A null user leaves the app signed out and the password unused.
     */
    static MainActivity start(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (user != null) {
            TestHost.signIn(main, user, password);
        }
        return main;
    }

    /** Taps the story of that name in the library tab and waits for its details. */
    static StoryDetailActivity openStory(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.rv_recycler_view_truyen_moi_cap_nhat);
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        tap(list, name);
        StoryDetailActivity detail = TestHost.follow(main);
        TestHost.waitFor(() -> detail.story.getStoryId() != null);
        return detail;
    }

    /** Lays the list out whole and clicks the row showing the text. */
    static void tap(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /** The last row showing the text, the whole list laid out. */
    static View row(RecyclerView list, String text) {
        layout(list);
        // Searching from the last child means that when two rows show the same text, the lower one
        // is returned.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void layout(RecyclerView list) {
        // Height spec 0 is UNSPECIFIED, so the list measures as tall as all its rows and the
        // layout binds each of them, not just a screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
