package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingSubmitListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingSubmitListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    /**
     * Null text does nothing. Bounds are inclusive: 4 characters is rejected, 5 and 200 pass, and
     * 201 is rejected.
     */
    @Override
    public void onClick(View view) {
        if(PostRatingActivity.getRatingInput(activity).getText() != null) {
            String input = PostRatingActivity.getRatingInput(activity).getText().toString();
            if (input != null) {
                if (input.length() < 5) {
                    PostRatingActivity.showToast(activity, "Cần nhập ít nhất 5 ký tự.");
                } else if (input.length() > 200) {
                    PostRatingActivity.showToast(activity, "Tối đa 200 ký tự.");
                } else {
                    PostRatingActivity.submitRatingFor(activity, PostRatingActivity.getRating(activity), input);
                }
            }

        }
    }
}
