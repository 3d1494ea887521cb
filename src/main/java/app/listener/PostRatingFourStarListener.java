/*
 * Picks a four-star rating: stores 4 in activity.rating and redraws the row so the first four
 * stars are filled and the fifth is empty.
 */
package app.listener;

import android.support.v4.content.ContextCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingFourStarListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingFourStarListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the value PostRatingSubmitListener later passes to submitRating.
        activity.rating = 4;

        activity.star1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        // Each star is set explicitly, so moving from five stars down to four empties the fifth.
        activity.star5.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
    }
}
