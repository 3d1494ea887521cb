/*
 * Slider click listener that opens StoryDetailActivity for the story bound at construction. It
 * passes the story key under the extra "StoryId" and uses the owner fragment's startActivity with
 * no options bundle.
 */
package app.account;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import app.story.model.StoryHit;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.smarteist.autoimageslider.SliderView;

public class StoryOpenCallback implements SliderView.OnSliderClickListener {
    public final LibraryFragment owner;
    public final StoryHit story;
    public final FragmentActivity activity;

    public StoryOpenCallback(LibraryFragment owner, StoryHit story, FragmentActivity activity){
        this.owner = owner;
        this.story = story;
        this.activity = activity;
    }

    @Override
    public void onSliderClick(SliderView sliderView) {
        String storyKey = story.getStoryKey();
        // A null or empty key does nothing, so a slide without a story cannot open a detail screen
        // holding an empty id.
        if (storyKey != null && !storyKey.isEmpty()) {
            Intent intent = new Intent(activity, StoryDetailActivity.class);
            intent.putExtra("StoryId", storyKey);
            owner.startActivity(intent, null);
        }
    }
}
