/*
 * Click handler that smoothly scrolls the fragment's scroll view back to the top.
 */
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

        // The field may still be null, and then the click is ignored.
        if (story.scrollView != null) {
            story.scrollView.smoothScrollTo(0, 0);
        }
    }

}
