/*
 * Click handler holding only its LibraryFragment. Every tap hands the owner and the current values
 * of its slot-one fields to the static LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Opens the first home category using the owner's categorySlug1 and categoryName1.
 */
public class CategoryTop1ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public CategoryTop1ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug1, owner.categoryName1);
    }
}
