package app.account;

import android.view.View;

/**
 * Opens category five. The slug and name come from the owner at click time.
 */
public class EighthClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public EighthClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug5, owner.categoryName5);
    }
}
