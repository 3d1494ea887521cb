/*
 * Sets the change-password progress view's visibility only when the animation it listens to ends.
 * The view therefore stays in place while that animation plays.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;

public class ChangePasswordFadeInListener extends AnimatorListenerAdapter {
    public final ChangePasswordActivity activity;
    public final boolean show;

    public ChangePasswordFadeInListener(ChangePasswordActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    /**
     * Shows the progress view when show is true, while ChangePasswordFadeOutListener hides the
     * form for the same flag.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        ChangePasswordActivity.getProgressView(activity).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
