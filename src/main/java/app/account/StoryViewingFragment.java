/*
 * Shows the stories the user has viewed, read from the static MainActivity.viewingStories list, in
 * a vertical RecyclerView through a RecentStoryAdapter. The adapter is created in onCreateView,
 * and each onResume takes a fresh reversed copy of the shared list and rebinds it. In the options
 * menu, the recycle item flips the order flag and rebinds, and the search item opens
 * SearchActivity.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.RecentStoryAdapter;
import app.story.model.BaseModel;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;

public class StoryViewingFragment extends Fragment
        implements RecentStoryAdapter.BookListener {
    private static final String TAG = StoryViewingFragment.class.getSimpleName();

    /**
     * Flipped by each tap on the recycle item and handed to updateBooks; onResume does not reset
     * it.
     */
    public boolean reversed = false;
    public ArrayList<BaseModel> stories;
    public RecyclerView recyclerView;
    public RecentStoryAdapter adapter;

    public StoryViewingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shared list is created on first use, so the copy below never starts from null.
        if (MainActivity.viewingStories == null) {
            MainActivity.viewingStories = new ArrayList<>();
        }
        // Newest viewed story first
        stories = new ArrayList<>(MainActivity.viewingStories);
        // Reversing a copy leaves the shared list in its own order; for example, [A, B, C] is
        // shown as [C, B, A].
        Collections.reverse(stories);
        if (adapter != null) {
            // This always passes false, so after a resume the list is rebound with false even when
            // reversed is true.
            adapter.updateBooks(stories, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Enables the menu so the search and recycle items appear.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(beblue.com.truyensieuhaypronew.R.layout.fragment_sub_book_shelf_story_viewing, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.rv_recycler_view);
        // stories is still null here if onResume has not run yet.
        adapter = new RecentStoryAdapter(stories, getActivity());
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle, because getArguments() is null without one and getInt
        // would throw.
        int position = getArguments().getInt("position");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(beblue.com.truyensieuhaypronew.R.menu.menu_book_shelf, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case beblue.com.truyensieuhaypronew.R.id.search:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, SearchActivity.class));
                }
                return true;
            case beblue.com.truyensieuhaypronew.R.id.recycle:
                reversed = !reversed;
                // The flag flips even when the list is null or empty and nothing is rebound.
                if (adapter != null && stories != null && stories.size() > 0) {
                    adapter.updateBooks(stories, reversed);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
