/*
 * Holds just the LibraryFragment owner. A tap forwards the owner and its slot-three fields to the
 * static LibraryFragment.openCategory, which does the opening.
 */
package app.account;

import android.view.View;

/**
 * Opens category three as well, reading the slug and name per click.
 */
public class CategoryTop3ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public CategoryTop3ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug3, owner.categoryName3);
    }
}
