/*
 * Holds only its LibraryFragment owner. It forwards each tap, with the owner's slot-two slug and
 * name, to the static LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Opens category two. The slug and name are read from the owner on each click, not at
 * construction.
 */
public class MoreCategory2ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public MoreCategory2ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug2, owner.categoryName2);
    }
}
