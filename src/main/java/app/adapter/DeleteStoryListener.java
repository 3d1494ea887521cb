/*
 * Handles the remove button on a downloaded-story card. It finds the story in the shelf fragment's
 * list, deletes its folder from storage and, on success, reloads the list from storage and passes
 * it back to the adapter. The folder is expected to hold files plus chapter folders one level
 * deep, and only that depth is emptied before each folder is removed.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.story.model.LabelValue;
import app.story.model.BaseModel;

import app.account.DownloadedShelfFragment;

import app.story.util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class DeleteStoryListener implements View.OnClickListener {

    public final BookshelfAdapter adapter;
    /**
     * Row index captured at bind time; it indexes fragment.downloads when the button is tapped.
     */
    public final int position;

    public DeleteStoryListener(BookshelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        BookshelfAdapter.BookshelfListener listener = adapter.listener;
        if (listener != null) {
            DownloadedShelfFragment fragment = (DownloadedShelfFragment) listener;
            if (fragment.adapter != null) {
                ArrayList<BaseModel> stories = fragment.downloads;
                // Ignores taps whose captured position no longer fits the current list.
                if (stories != null && stories.size() > this.position) {
                    // The label doubles as the folder name passed to StorageHelper.
                    String storyName = ((LabelValue) fragment.downloads.get(this.position)).label;
                    boolean deleted = false;
                    try {
                        // Remove the story folder with its files and chapter folders
                        File storyDir = new File(StorageHelper.getStoragePath(storyName, ""));
                        if (storyDir.isDirectory()) {
                            for (File child : storyDir.listFiles()) {
                                if (child != null) {
                                    if (child.isDirectory()) {
                                        for (File file : child.listFiles()) {
                                            if (file != null && file.isFile()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    // Removes the file or the now-emptied chapter folder; the
                                    // result of these deletes is not checked.
                                    child.delete();
                                }
                            }
                            // Success depends on this final delete alone, which only works once
                            // the folder is empty. If it returns false, the list stays as it was.
                            deleted = storyDir.delete();
                        }
                    } catch (Exception e) {
                        // Any exception leaves deleted false, so the shown list is not touched.
                        Log.d(DownloadedShelfFragment.TAG, e.getMessage());
                    }
                    if (deleted) {
                        fragment.downloads.remove(this.position);
                        // Replaces the list with a fresh read from storage, so the shelf matches
                        // what is now on disk.
                        fragment.downloads = new ArrayList<>(fragment.loadDownloads(""));
                        fragment.adapter.setStories(fragment.downloads, true);
                    }
                }
            }
        }
    }
}
