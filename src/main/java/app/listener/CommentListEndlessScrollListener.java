/*
 * Requests the next page of comments when the list nears its end, using the activity's own page
 * counter rather than the page passed in.
 */
package app.listener;

import android.support.v7.widget.RecyclerView;

import app.prefs.EndlessScrollListener;

import com.alvilix.sieuhay.activity.CommentListActivity;

public class CommentListEndlessScrollListener extends EndlessScrollListener {

    public final CommentListActivity activity;

    public CommentListEndlessScrollListener(CommentListActivity activity, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        // Skips while a request runs or once page is below zero; page 1 becomes 2 and 30 items are
        // asked for from 3.
        if (!activity.loading && activity.page > -1) {
            activity.page++;
            int from = activity.page + 1;
            CommentListActivity.fetchComments(activity, CommentListActivity.getStoryId(activity), CommentListActivity.getCommentType(activity), from, 30);
        }
    }
}
