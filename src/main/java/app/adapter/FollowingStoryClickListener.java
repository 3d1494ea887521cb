/*
 * Turns a tap on a followed-story row into a StoryDetailActivity launch. The listener keeps only
 * the adapter and the row position. The FollowItem, the launching fragment and its activity are
 * all looked up through the adapter's listener at click time. The story's id, slug, name, image,
 * last chapter and update time travel as string-keyed extras. On newer devices the cover image
 * animates into the detail screen.
 */
package app.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import app.account.FollowingFragment;
import app.story.model.BaseModel;
import app.story.model.FollowItem;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

import java.util.ArrayList;

/**
 * Opens StoryDetailActivity for the followed story at the position captured at bind time. The
 * story is read from the fragment's list when clicked.
 */
public class FollowingStoryClickListener implements View.OnClickListener {

    /**
     * Row index fixed when the row was bound. It must still be inside followingStories at click
     * time, or get throws IndexOutOfBoundsException.
     */
    public final int position;
    public final FollowingStoryAdapter adapter;

    public FollowingStoryClickListener(FollowingStoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a listener cleared after binding makes the tap do nothing.
        FollowingStoryAdapter.FollowingListener listener = adapter.listener;
        if (listener != null) {
            // The adapter's listener must be a FollowingFragment. Any other FollowingListener
            // throws ClassCastException here.
            FollowingFragment fragment = (FollowingFragment) listener;
            ArrayList<BaseModel> stories = fragment.followingStories;
            // A null or empty list ends the click silently, before any cast of an element.
            if (stories != null && stories.size() > 0) {
                FollowItem story = (FollowItem) fragment.followingStories.get(position);
                if (story != null) {
                    Intent intent = new Intent(fragment.getActivity(), StoryDetailActivity.class);
                    // OpenRecentStoryListener sends the same extra keys and adds DateView.
                    intent.putExtra("StoryId", story.getStoryId());
                    intent.putExtra("StoryNameK", story.getStorySlug());
                    intent.putExtra("StoryName", story.getStoryName());
                    intent.putExtra("StoryImage", story.getStoryImage());
                    intent.putExtra("NameKLastChap", story.getLastChapterSlug());
                    intent.putExtra("StoryTitleLastChap", story.getLastChapterTitle());
                    intent.putExtra("StoryUpdateTime", story.getUpdateTime());
                    // The test is strictly greater than 21, so API 21 itself takes the plain
                    // branch.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // Shared element transition on the cover image
                        fragment.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), view.findViewById(R.id.iv_image), "profile").toBundle());
                    } else {
                        // Passing null options starts the activity with no transition, the same as
                        // the one-argument call.
                        fragment.startActivity(intent, null);
                    }
                }
            }
        }
    }
}
