package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

/**
 * Save button handler, which uses the same attemptUpdate path as the keyboard Done action.
 */
public class ProfileSaveClickListener implements View.OnClickListener
{
    public final UpdateUserInfoBasicActivity activity;

    public ProfileSaveClickListener(UpdateUserInfoBasicActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.attemptUpdate();
    }
}
