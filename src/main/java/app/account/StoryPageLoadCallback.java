/*
 * Boolean callback that, on a true result, has FollowingFragment fetch the stored category, page
 * and limit. A false result does nothing.
 */
package app.account;

import app.api.BooleanCallback;

public class StoryPageLoadCallback implements BooleanCallback {
    public final FollowingFragment fragment;
    public final String category;
    public final int page;
    public final int limit;

    public StoryPageLoadCallback(FollowingFragment fragment, String category, int page, int limit) {
        this.fragment = fragment;
        this.category = category;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // The page is passed as stored, with no +1 offset, and the final flag is false.
            FollowingFragment.fetchStories(fragment, category, this.page, this.limit, false);
        }
    }
}
