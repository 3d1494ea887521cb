/*
 * Keeps only its LibraryFragment. It forwards every tap, with the slot-four fields as read at that
 * moment, to LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Opens category four from the owner's categorySlug4 and categoryName4.
 */
public class MoreCategory4ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public MoreCategory4ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug4, owner.categoryName4);
    }
}
