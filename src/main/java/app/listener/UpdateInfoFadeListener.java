/*
 * Animator listener that sets the progress bar's final visibility once the animation ends: VISIBLE
 * when show is true, GONE otherwise. The visibility change therefore waits until the animation has
 * finished.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class UpdateInfoFadeListener extends AnimatorListenerAdapter {
    public final UpdateUserInfoAdvanceActivity activity;
    public final boolean show;

    public UpdateInfoFadeListener(UpdateUserInfoAdvanceActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
