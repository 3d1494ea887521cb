package app.account;

import app.story.model.FollowItem;

import java.util.ArrayList;

public class FavoriteAddCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final FollowingFragment fragment;
    public final FollowItem favorite;

    public FavoriteAddCallback(FollowingFragment followingFragment, FollowItem favorite) {
        this.fragment = followingFragment;
        this.favorite = favorite;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // List and preferences change only when task.isSuccessful() is true. The list is created on first
        // add, and an item already present is appended again.
        if (task.isSuccessful()) {
            if (fragment.subscribedStories == null) {
                fragment.subscribedStories = new ArrayList<>();
            }

            fragment.subscribedStories.add(favorite);
            FollowingFragment.saveSubscriptions(fragment, fragment.getActivity(), "shared preferences subscribed following story");
        }
    }
}
