package app.listener;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingThreeStarListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingThreeStarListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    /**
     * Rating is stored first. Stars 1 to 3 are filled and stars 4 and 5 are hollow, so earlier
     * clicks leave nothing behind.
     */
    @Override
    public void onClick(View v) {
        PostRatingActivity.setRating(activity, 3);

        PostRatingActivity.getStar1(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar2(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar3(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star_filled));
        PostRatingActivity.getStar4(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
        PostRatingActivity.getStar5(activity).setImageDrawable(a.b.g.b.a_2.c(activity, R.drawable.ic_star));
    }
}
