/*
 * Checks the typed review before sending it. Text under 5 or over 200 characters gets a toast, and
 * anything else goes to submitRating with the current star rating.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingSubmitListener implements View.OnClickListener {
    public final PostRatingActivity activity;

    public PostRatingSubmitListener(PostRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.ratingInput.getText() != null) {
            String input = activity.ratingInput.getText().toString();
            if (input != null) {
                // Both bounds are inclusive, so 5 and 200 characters pass, while "good" (4
                // characters) or a 201-character text is refused.
                if (input.length() < 5) {
                    activity.showToast("Cần nhập ít nhất 5 ký tự.");
                } else if (input.length() > 200) {
                    activity.showToast("Tối đa 200 ký tự.");
                } else {
                    // rating holds whatever the last star tap set, or its starting value if no
                    // star was tapped.
                    activity.submitRating(activity.rating, input);
                }
            }

        }
    }
}
