/*
 * Sets the change-password form's visibility only when the animation it listens to ends. It
 * mirrors ChangePasswordFadeInListener with the flag inverted.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;

public class ChangePasswordFadeOutListener extends AnimatorListenerAdapter {
    public final ChangePasswordActivity activity;
    public final boolean show;

    public ChangePasswordFadeOutListener(ChangePasswordActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    /**
     * show refers to the progress view: true hides the form, the opposite of
     * ChangePasswordFadeInListener, so only one of them shows.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // With show false the form comes back as VISIBLE. With show true it becomes GONE and takes
        // no layout space.
        ChangePasswordActivity.getFormView(activity).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
