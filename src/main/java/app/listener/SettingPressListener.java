package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.SettingActivity;

/**
 * Same forwarding as the other Setting listeners: the clicked view goes to onViewClicked, and
 * nothing is kept here.
 */
public class SettingPressListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingPressListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked(v);
    }
}
