package app.account;

import android.content.Intent;

import app.story.model.StoryHit;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Slider click handler that opens the detail screen for one story.
 */
public class StoryOpenCallback implements c.e.a.l.a_2 {
    public final LibraryFragment owner;
    public final StoryHit story;
    public final a.b.g.a.l activity;

    public StoryOpenCallback(LibraryFragment owner, StoryHit story, a.b.g.a.l activity){
        this.owner = owner;
        this.story = story;
        this.activity = activity;
    }

    @Override
    public void a(c.e.a.l sliderView) {
        String storyKey = story.getStoryKey();
        // Stories with a null or empty key are ignored. StoryDetailActivity gets the key under
        // "StoryId".
        if (storyKey != null && !storyKey.isEmpty()) {
            Intent intent = new Intent(activity, StoryDetailActivity.class);
            intent.putExtra("StoryId", storyKey);
            owner.a(intent, null);
        }
    }
}
