/*
 * Click handler that keeps only a LibraryFragment reference. Each tap passes that owner, plus its
 * categorySlug4 and categoryName4, to LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Also opens category four. The values are read from the owner when clicked.
 */
public class CategoryTop4ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public CategoryTop4ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug4, owner.categoryName4);
    }
}
