/*
 * Click handler that sets the rating activity to five stars.
 */
package app.listener;

import android.support.v4.content.ContextCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class StarRatingClickListener implements View.OnClickListener
{
    public final PostRatingActivity activity;

    public StarRatingClickListener(PostRatingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The rating becomes 5 whichever view was clicked, and each of the five star images is
        // filled. No star is emptied, since every star shows as filled at this rating.
        activity.rating = 5;
        activity.star1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
        activity.star5.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_star_filled));
    }
}
