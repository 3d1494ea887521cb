/*
 * Animator listener that sets the form view's final visibility when the animation ends. The flag
 * is the reverse of UpdateInfoFadeListener's: true here gives GONE, false gives VISIBLE.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class UpdateInfoShowHideListener extends AnimatorListenerAdapter {
    public final UpdateUserInfoAdvanceActivity activity;
    public final boolean hide;

    public UpdateInfoShowHideListener(UpdateUserInfoAdvanceActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
