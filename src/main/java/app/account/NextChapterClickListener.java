/*
 * Click handler that passes the opening-status button's tag to the fragment's status filter.
 */
package app.account;

import android.view.View;

public class NextChapterClickListener implements View.OnClickListener {
    public final CategoryFragment story;

    public NextChapterClickListener(
            CategoryFragment story
    ) {
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold a non-null Integer, or the cast throws.
        story.applyStatusFilter((int) story.btnStatusOpening.getTag());
    }

}
