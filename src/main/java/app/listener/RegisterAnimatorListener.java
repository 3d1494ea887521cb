/*
 * Animator listener that sets the registration form's final visibility when its animation ends.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class RegisterAnimatorListener extends AnimatorListenerAdapter {

    public final RegisterUserActivity activity;
    public final boolean visible;

    public RegisterAnimatorListener(RegisterUserActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Opposite sense to RegisterFadeListener: visible true makes the form GONE and false shows
        // it, so form and progress view swap.
        RegisterUserActivity.getRegisterFormView(activity).setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
