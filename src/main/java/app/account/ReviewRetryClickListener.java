package app.account;

import android.view.View;

import app.story.util.AppFlags;

public class ReviewRetryClickListener implements View.OnClickListener{

    public final ReviewFragment fragment;
    public final a.b.g.a.l activity;

    public ReviewRetryClickListener(ReviewFragment fragment, a.b.g.a.l activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Re-evaluate AppFlags.enabled on each tap. When it is true, fetch review page 1 with 30
        // items again.
        AppFlags.enabled = a.b.h.a.C.b(activity);
        if (AppFlags.enabled) {
            ReviewFragment.loadPageOf(fragment, 1, 30);
        }
    }
}
