/*
 * Animator listener that fixes the registration progress view's visibility once its animation
 * ends.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class RegisterFadeListener extends AnimatorListenerAdapter {

    public final RegisterUserActivity activity;
    public final boolean visible;

    public RegisterFadeListener(RegisterUserActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // visible true leaves it shown and false sets GONE so it takes no layout space;
        // RegisterAnimatorListener does the reverse for the form.
        RegisterUserActivity.getProgressView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
