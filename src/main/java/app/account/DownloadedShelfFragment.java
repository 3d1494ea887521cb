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

import app.adapter.BookshelfAdapter;
import app.story.model.BaseModel;
import app.story.model.LabelValue;
import app.story.util.StorageHelper;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.SearchActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists downloaded stories, one per folder in the storage path, with menu items toggling
 * showRecycled and opening search.
 */
public class DownloadedShelfFragment extends Fragment implements BookshelfAdapter.BookshelfListener {
    public static final String TAG = DownloadedShelfFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public boolean showRecycled = false;
    public ArrayList<BaseModel> downloads;

    // Attach a custom adapter to show the list
    public BookshelfAdapter adapter;

    public DownloadedShelfFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getArguments().getInt("position");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt from storage on each call so new folders show up and deleted ones go; the
        // result, even an empty one, is handed to the adapter with the current showRecycled.
        downloads = new ArrayList<>(loadDownloads(""));
        if (downloads != null) {
            if (adapter != null) {
                adapter.setStories(downloads, showRecycled);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_sub_book_shelf_story_downloaded, container, false);

        downloads = new ArrayList<>(loadDownloads(""));

        // Lookup the recyclerview in activity layout
        recyclerView = view.findViewById(R.id.rv_recycler_view);

        adapter = new BookshelfAdapter(downloads, getActivity());
        adapter.listener = this;

        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);

        // Set layout manager to position the items
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        return view;
    }

    // One entry per story folder, with the folder's thumbnail image path as value
    public final ArrayList<LabelValue> loadDownloads(String query) {
        String expression = query;

        ArrayList<LabelValue> list = new ArrayList<>();
        File sdcard = new File(StorageHelper.getStoragePath(expression, ""));

        // listFiles returns null when the path is not a readable directory, so a missing folder
        // gives an empty list. Plain files are skipped.
        if (sdcard.listFiles() != null && sdcard.listFiles().length > 0) {
            for (File file : sdcard.listFiles()) {
                if (file != null && file.isDirectory()) {
                    LabelValue book = new LabelValue();

                    book.label = file.getName();

                    File thumb = new File(file, file.getName());
                    // The thumbnail is named after its folder and sits inside it: folder abc gives
                    // .../abc/abc.jpg.
                    book.value = String.format("%s.jpg", thumb.getAbsolutePath());

                    list.add(book);
                }
            }
        }

        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book_shelf, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.recycle:

                // The flag flips on every tap, but the list is reloaded and shown with it only
                // when the adapter exists and the current list is non-empty.
                showRecycled = !showRecycled;
                if (adapter != null) {
                    if (downloads != null && downloads.size() > 0) {
                        downloads = new ArrayList<>(loadDownloads(""));
                        adapter.setStories(downloads, showRecycled);
                    }
                }

                return true;
            case R.id.search:
                Activity activity = getActivity();
                // When getActivity() returns null no search opens, yet the item still counts as handled.
                if (activity != null) {
                    Intent i = new Intent(activity, SearchActivity.class);
                    activity.startActivity(i);
                }

                return true;
            default:
                return false;
        }
    }
}
