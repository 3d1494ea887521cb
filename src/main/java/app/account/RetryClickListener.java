package app.account;

import android.view.View;

import app.story.util.AppFlags;

public class RetryClickListener implements View.OnClickListener{
    public final LibraryFragment owner;
    public final a.b.g.a.l activity;

    public RetryClickListener(LibraryFragment owner, a.b.g.a.l activity){
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Re-evaluate AppFlags.enabled on each tap. The forced home reload runs only when it is
        // true.
        AppFlags.enabled = a.b.h.a.C.b(activity);
        if (AppFlags.enabled) {
            LibraryFragment.reloadHomeData(owner, true);
        }
    }
}
