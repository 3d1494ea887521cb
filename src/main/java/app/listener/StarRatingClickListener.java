package app.listener;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

/**
 * Handler for the fifth star. It sets the rating to 5 and fills every star, since a top rating
 * implies all lower ones.
 */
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
        // The rating is stored before the icons change.
        PostRatingActivity.setRating(activity, 5);
        PostRatingActivity.getStar1(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar2(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar3(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar4(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar5(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
    }
}
