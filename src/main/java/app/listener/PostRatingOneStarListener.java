package app.listener;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingOneStarListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingOneStarListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    /**
     * Rating is stored first. Star 1 is filled and stars 2 to 5 are hollow, so earlier clicks
     * leave nothing behind.
     */
    @Override
    public void onClick(View v) {
        PostRatingActivity.setRating(activity, 1);

        PostRatingActivity.getStar1(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar2(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
        PostRatingActivity.getStar3(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
        PostRatingActivity.getStar4(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
        PostRatingActivity.getStar5(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
    }
}
