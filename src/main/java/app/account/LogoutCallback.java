package app.account;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class LogoutCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final AccountFragment owner;
    public final StringTriple triple;

    public LogoutCallback(AccountFragment owner, StringTriple triple){
        this.owner = owner;
        this.triple = triple;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // When task.isSuccessful() is true, second is set to an empty string, not null, and then the triple
        // is saved.
        if (task.isSuccessful()) {
            if (triple != null) {
                triple.second = "";
                MainActivity.saveSubscriptions(owner.getActivity(), triple);
            }
        }
    }
}
