/*
 * Animator listener that shows or hides the activity's form view once its animation ends.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter
{
    public final boolean hidden;
    public final UpdateUserInfoBasicActivity activity;

    public VisibilityAnimatorListener(UpdateUserInfoBasicActivity activity, boolean hidden)
    {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The visibility is applied at the end, so the form stays visible while the animation
        // runs. Android also calls onAnimationEnd after a cancel, so the state is set in that case
        // too.
        activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
