package app.account;

import android.view.View;

/**
 * Also opens category five, using the same owner fields as EighthClickListener.
 */
public class NinthClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public NinthClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug5, owner.categoryName5);
    }
}
