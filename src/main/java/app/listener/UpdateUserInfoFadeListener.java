/*
 * Animator listener that sets the profile screen's progress view visibility when its animation
 * ends.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

public class UpdateUserInfoFadeListener extends AnimatorListenerAdapter {

    public final UpdateUserInfoBasicActivity activity;
    public final boolean visible;

    public UpdateUserInfoFadeListener(UpdateUserInfoBasicActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // true leaves the view VISIBLE and false makes it GONE, so a hidden spinner no longer
        // takes layout space.
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
