/*
 * Picks a three-star rating: stores 3 in activity.rating and redraws the row so the first three
 * stars are filled and the last two are empty.
 */
package app.listener;

import android.support.v4.content.ContextCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingThreeStarListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingThreeStarListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // PostRatingSubmitListener reads this field when the review is submitted.
        activity.rating = 3;

        activity.star1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        // Stars four and five are reset explicitly, so switching down from a higher rating empties
        // them.
        activity.star4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
        activity.star5.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star));
    }
}
