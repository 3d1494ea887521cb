/*
 * Click handler that starts registration through RegisterUserActivity.submit, the same path the
 * keyboard action takes in RegisterEditorActionListener.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class RegisterClickListener implements View.OnClickListener {

    public final RegisterUserActivity activity;

    public RegisterClickListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RegisterUserActivity.submit(activity);
    }
}
