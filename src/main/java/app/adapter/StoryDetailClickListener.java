/*
 * Opens StoryDetailActivity for a tapped review, passing the story id and name as the extras
 * "StoryId" and "StoryName". The review is looked up by position in the fragment's items, not the
 * adapter's, so both lists must hold the same order. Nothing happens when the listener is null,
 * the position is out of range, the fragment has no activity or the entry is null.
 */
package app.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.story.model.ReviewItem;

import app.account.ReviewFragment;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class StoryDetailClickListener implements View.OnClickListener {

    public final ReviewListAdapter adapter;
    public final int position;

    public StoryDetailClickListener(ReviewListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ReviewListAdapter.ReviewListener listener = this.adapter.listener;
        if (listener != null) {
            // Any listener that is not a ReviewFragment makes this cast throw ClassCastException.
            ReviewFragment fragment = (ReviewFragment) listener;
            if (fragment.items == null || fragment.items.size() <= this.position) return;
            ReviewItem reviewItem = (ReviewItem) fragment.items.get(this.position);
            FragmentActivity activity = fragment.getActivity();
            if (activity == null || reviewItem == null) return;
            Intent intent = new Intent(activity, StoryDetailActivity.class);
            intent.putExtra("StoryId", reviewItem.getStoryId());
            intent.putExtra("StoryName", reviewItem.getStoryName());
            fragment.getActivity().startActivity(intent);
        }
    }
}
