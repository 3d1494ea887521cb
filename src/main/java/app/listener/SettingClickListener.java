/*
 * Click listener that sends every click to SettingActivity.onViewClicked with the clicked view.
 * That method decides what the click does.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.SettingActivity;

public class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked(v);
    }
}
