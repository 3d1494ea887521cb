/*
 * Click handler that keeps only its LibraryFragment. On each tap it passes the owner, with its
 * current categorySlug2 and categoryName2, to LibraryFragment.openCategory.
 */
package app.account;

import android.view.View;

/**
 * Also opens category two, with the same slug and name as MoreCategory2ClickListener.
 */
public class CategoryTop2ClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public CategoryTop2ClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug2, owner.categoryName2);
    }
}
