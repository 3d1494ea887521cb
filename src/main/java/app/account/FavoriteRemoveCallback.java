package app.account;

import app.story.model.FollowItem;

public class FavoriteRemoveCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final FollowingFragment fragment;
    public final FollowItem favorite;

    public FavoriteRemoveCallback(FollowingFragment followingFragment, FollowItem favorite) {
        this.fragment = followingFragment;
        this.favorite = favorite;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // Runs only when task.isSuccessful() is true. remove drops the first element equal to favorite, and
        // preferences are saved only when something was removed.
        if (task.isSuccessful()) {
            if (fragment.subscribedStories != null && fragment.subscribedStories.size() > 0) {
                if (fragment.subscribedStories.contains(favorite)) {
                    fragment.subscribedStories.remove(favorite);
                    FollowingFragment.saveSubscriptions(fragment, fragment.getActivity(), "shared preferences subscribed following story");
                }
            }
        }
    }
}
