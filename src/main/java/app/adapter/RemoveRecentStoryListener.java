/*
 * Removes one story from the recently viewed list when its remove button is tapped. It looks the
 * story up in the StoryViewingFragment's list by the captured position and deletes it from the
 * shared MainActivity.viewingStories. It then rebuilds the fragment's list from that history in
 * reverse order, refreshes the adapter, and saves the whole remaining history as JSON in shared
 * preferences.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.account.StoryViewingFragment;
import app.story.model.ChatMessage;

import com.alvilix.sieuhay.activity.MainActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class RemoveRecentStoryListener implements View.OnClickListener {

    public final RecentStoryAdapter adapter;
    public final int position;

    public RemoveRecentStoryListener(RecentStoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Each guard returns early, so a missing host, adapter, list entry or null entry leaves
        // the history unchanged.
        if (adapter.listener == null)
            return;

        StoryViewingFragment fragment = (StoryViewingFragment) adapter.listener;
        if (fragment.adapter == null)
            return;

        if (fragment.stories == null || fragment.stories.size() <= this.position)
            return;

        ChatMessage offlineStory = (ChatMessage) fragment.stories.get(this.position);
        if (offlineStory == null) {
            return;
        }

        // The match uses ChatMessage.equals, so the entry is found by equality rather than by
        // position in the shared history.
        if(MainActivity.viewingStories.contains(offlineStory)){
            MainActivity.viewingStories.remove(offlineStory);
        }
        // Newest first
        fragment.stories = new ArrayList<>(MainActivity.viewingStories);
        // For example, a history [A, B, C] is shown as C, B, A; reversing the copy leaves the
        // shared list's order untouched.
        Collections.reverse(fragment.stories);
        fragment.adapter.updateBooks(fragment.stories, true);

        Context context = fragment.getActivity();

        // Persist the updated viewing history
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared preferences viewing story", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sharedPreferences.edit();
        Gson json = new Gson();
        // Saves the shared history, not the reversed copy, so the stored order is the one
        // viewingStories holds. apply() writes in the background.
        String task_list_json = json.toJson(MainActivity.viewingStories);
        mEdit1.putString("task list", task_list_json);
        mEdit1.apply();

    }
}
