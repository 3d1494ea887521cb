/*
 * Click handler storing only a LibraryFragment. Each tap reads the owner's categorySlug5 and
 * categoryName5 and passes them, with the owner, to LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Also opens category five, using the same owner fields as CategoryTop5ClickListener.
 */
public class MoreCategory5ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public MoreCategory5ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug5, owner.categoryName5);
    }
}
