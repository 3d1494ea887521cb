package app.account;

import android.view.View;

/**
 * Also opens category two, with the same slug and name as SecondClickListener.
 */
public class ThirdClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public ThirdClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.openCategory(owner, owner.categorySlug2, owner.categoryName2);
    }
}
