package app.account;

import app.story.model.FollowItem;

import java.util.ArrayList;

public class FavoriteAddCallback implements c.d.a.a.j.c_2<Void> {
    public final FollowingFragment fragment;
    public final FollowItem favorite;

    public FavoriteAddCallback(FollowingFragment followingFragment, FollowItem favorite) {
        this.fragment = followingFragment;
        this.favorite = favorite;
    }

    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        // List and preferences change only when task.d() is true. The list is created on first
        // add, and an item already present is appended again.
        if (task.d()) {
            if (fragment.subscribedStories == null) {
                fragment.subscribedStories = new ArrayList<>();
            }

            fragment.subscribedStories.add(favorite);
            FollowingFragment.saveSubscriptions(fragment, fragment.e(), "shared preferences subscribed following story");
        }
    }
}
