/*
 * Click handler that dismisses the fragment's category popup when one exists.
 */
package app.account;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {
    public final CategoryFragment story;

    public DownloadClickListener(
            CategoryFragment story
    ) {
        this.story = story;
    }

    @Override
    public void onClick(View view) {

        // The popup is null until one is created, and then the click does nothing.
        if (story.categoryPopup != null) {
            story.categoryPopup.dismiss();
        }
    }

}
