/*
 * Keeps only its LibraryFragment. On each tap, the owner and its slot-five slug and name go to the
 * static LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Opens category five. The slug and name come from the owner at click time.
 */
public class CategoryTop5ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public CategoryTop5ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug5, owner.categoryName5);
    }
}
