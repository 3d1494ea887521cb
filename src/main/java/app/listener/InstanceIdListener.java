/*
 * Receives the result of the Firebase instance ID task. On success it stores the new token in the
 * third slot of the activity's StringTriple subscriptions, creating the triple if none exists,
 * then persists it through MainActivity.saveSubscriptions. A failed task returns early and leaves
 * the stored subscriptions untouched.
 */
package app.listener;

import android.util.Log;

import com.alvilix.sieuhay.activity.MainActivity;

import app.story.model.StringTriple;

public class InstanceIdListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>{
    private final MainActivity activity;
    public InstanceIdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // Get new Instance ID token
        String mToken = task.getResult().getToken();

        // Log without exposing the token
        Log.d("_app_log_:", "Instance ID firebase received");

        // Creating the triple first ensures the token assignment below never writes to a null
        // object.
        if(MainActivity.getSubscriptions(activity) == null) {
            MainActivity.setSubscriptions(activity, new StringTriple());
        }
        MainActivity.getSubscriptions(activity).third = mToken;

        MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
    }
}
