/*
 * Hands the chosen chapters of a story to a foreground service for download, then resets the
 * download screen. Each chapter whose isVisible() is true is collected and flagged unlocked. The
 * collected chapters are bundled into an intent with the story id and name, and the service is
 * started only when at least one chapter was collected. Afterwards the download button is
 * re-enabled with its label, the selection count goes back to zero, and the adapter is given a
 * fresh copy of the chapter list.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;
import com.alvilix.sieuhay.services.ForegroundService;

import app.story.model.BaseModel;
import app.story.model.ChapterSummary;

import java.util.ArrayList;

public class DownloadStoryRunnable implements Runnable {
    public final DownloadStoryActivity activity;
    public final String storyName;

    public DownloadStoryRunnable(DownloadStoryActivity activity, String storyName) {
        this.activity = activity;
        this.storyName = storyName;
    }

    @Override
    public void run() {
        Intent serviceIntent = new Intent(activity, ForegroundService.class);
        serviceIntent.setAction("com.marothiatechs.foregroundservice.action.startforeground");
        Bundle bundle = new Bundle();
        ArrayList<ChapterSummary> selectedChapters = new ArrayList<>();
        // The chapter objects are changed in place, so setUnlocked also marks them in
        // activity.chapters, which the adapter receives below.
        for (ChapterSummary chapterSummary : activity.chapters) {
            if (chapterSummary.isVisible()) {
                selectedChapters.add(chapterSummary);
                chapterSummary.setUnlocked(true);
            }
        }
        if (selectedChapters.size() > 0) {
            bundle.putParcelableArrayList("chapterModelArrayList", selectedChapters);
            serviceIntent.putExtras(bundle);
            serviceIntent.putExtra("storyId", DownloadStoryActivity.getStoryId(activity));
            serviceIntent.putExtra("storyName", storyName);
            // ContextCompat.startForegroundService calls startForegroundService on Android O and
            // later and startService on earlier versions.
            ContextCompat.startForegroundService(activity, serviceIntent);
        }
        if (DownloadStoryActivity.getDownloadButton(activity) != null) {
            DownloadStoryActivity.getDownloadButton(activity).setEnabled(true);
            DownloadStoryActivity.setSelectedCount(activity, 0);
            DownloadStoryActivity.getDownloadButton(activity).setText("Tải truyện");
        }
        // setSelectedCount(0) appears in both blocks, so the count is reset whenever either the
        // button or the adapter exists. The new ArrayList copies the chapters into a list typed as
        // BaseModel for setChapters.
        if (activity.chapterAdapter != null) {
            activity.chapterAdapter.setChapters(new ArrayList<BaseModel>(activity.chapters));
            DownloadStoryActivity.setSelectedCount(activity, 0);
        }
    }
}
