package app.account;

import app.story.model.FollowItem;

public class FavoriteRemoveCallback implements c.d.a.a.j.c_2<Void> {
    public final FollowingFragment fragment;
    public final FollowItem favorite;

    public FavoriteRemoveCallback(FollowingFragment followingFragment, FollowItem favorite) {
        this.fragment = followingFragment;
        this.favorite = favorite;
    }

    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        // Runs only when task.d() is true. remove drops the first element equal to favorite, and
        // preferences are saved only when something was removed.
        if (task.d()) {
            if (fragment.subscribedStories != null && fragment.subscribedStories.size() > 0) {
                if (fragment.subscribedStories.contains(favorite)) {
                    fragment.subscribedStories.remove(favorite);
                    FollowingFragment.saveSubscriptions(fragment, fragment.e(), "shared preferences subscribed following story");
                }
            }
        }
    }
}
