/*
 * Click listener that holds SettingActivity and passes each clicked view to its onViewClicked. It
 * adds no handling of its own.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.SettingActivity;

public class SettingTapListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingTapListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked(v);
    }
}
