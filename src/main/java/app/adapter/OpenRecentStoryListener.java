/*
 * Opens the story detail screen for a recently viewed story when its card is tapped. The story is
 * read from the StoryViewingFragment's list at the position captured at bind time and its fields
 * are copied into intent extras. On newer Android versions, the card's cover image drives a
 * shared-element transition.
 */
package app.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import app.account.StoryViewingFragment;
import app.story.model.BaseModel;
import app.story.model.ChatMessage;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

import java.util.ArrayList;

public class OpenRecentStoryListener implements View.OnClickListener {

    /**
     * The listener field of this adapter must hold the StoryViewingFragment, or the cast in
     * onClick fails.
     */
    public final RecentStoryAdapter adapter;
    public final int position;

    public OpenRecentStoryListener(RecentStoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            StoryViewingFragment fragment = (StoryViewingFragment) adapter.listener;
            ArrayList<BaseModel> stories = fragment.stories;
            if (stories != null && stories.size() > 0) {
                // Recent entries are stored as ChatMessage objects whose fields carry the story
                // data; for example, receiver is sent as StoryNameK and getType() as StoryImage.
                ChatMessage story = (ChatMessage) fragment.stories.get(this.position);
                if (story != null) {
                    // Sends the same extras as FollowingStoryClickListener plus DateView. Some
                    // values come from fields and others from getters.
                    Intent intent = new Intent(fragment.getActivity(), StoryDetailActivity.class);
                    intent.putExtra("StoryId", story.key);
                    intent.putExtra("StoryNameK", story.receiver);
                    intent.putExtra("StoryName", story.getSender());
                    intent.putExtra("StoryImage", story.getType());
                    intent.putExtra("NameKLastChap", story.status);
                    intent.putExtra("StoryTitleLastChap", story.getTitle());
                    intent.putExtra("StoryUpdateTime", story.getContent());
                    intent.putExtra("DateView", story.getDate());
                    // The check is strictly greater than LOLLIPOP, so API 22 and up animate, while
                    // API 21 and below start with no options. The tapped card's iv_image child is
                    // paired with the transition name "profile", which the detail screen's image
                    // must share.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // Shared element transition on the cover image
                        fragment.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), view.findViewById(R.id.iv_image), "profile").toBundle());
                    } else {
                        fragment.startActivity(intent, null);
                    }
                }
            }
        }
    }
}
