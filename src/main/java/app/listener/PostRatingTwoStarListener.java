/*
 * Picks a two-star rating: stores 2 in activity.rating and redraws the row so the first two stars
 * are filled and the other three are empty.
 */
package app.listener;

import android.support.v4.content.ContextCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingTwoStarListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingTwoStarListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // PostRatingSubmitListener passes this value to submitRating.
        activity.rating = 2;

        activity.star1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        // Stars three to five are reset explicitly, so a higher earlier choice is cleared from the
        // row.
        activity.star3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
        activity.star4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
        activity.star5.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
    }
}
