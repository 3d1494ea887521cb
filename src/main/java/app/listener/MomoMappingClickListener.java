/*
 * Click handler that forwards every click on the MoMo mapping screen to requestMapping, whichever
 * view was clicked.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MomoMappingActivity;

public class MomoMappingClickListener implements View.OnClickListener {

    public final MomoMappingActivity activity;

    public MomoMappingClickListener(MomoMappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestMapping();
    }
}
