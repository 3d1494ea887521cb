/*
 * Click handler whose only state is the LibraryFragment owner. The opening itself is done by the
 * static LibraryFragment.openCategory, which also receives the owner.
 */
package app.account;

import android.view.View;

/**
 * Opens category three. categorySlug3 and categoryName3 are read from the owner on each click.
 */
public class MoreCategory3ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public MoreCategory3ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug3, owner.categoryName3);
    }
}
