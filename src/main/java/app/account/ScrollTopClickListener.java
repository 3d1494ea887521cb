package app.account;

import android.view.View;

public class ScrollTopClickListener implements View.OnClickListener {
    public final CategoryFragment story;

    public ScrollTopClickListener(
            CategoryFragment story
    ) {
        this.story = story;
    }

    @Override
    public void onClick(View view) {

        // Does nothing when the fragment has no scroll view.
        if (CategoryFragment.getScrollView(story) != null) {
            CategoryFragment.getScrollView(story).b(0, 0);
        }
    }

}
