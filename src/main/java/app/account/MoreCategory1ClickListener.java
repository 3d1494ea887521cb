/*
 * Click handler for the first category slot. It holds only its LibraryFragment and forwards each
 * tap to the static LibraryFragment.openCategory, as CategoryTop1ClickListener does.
 */
package app.account;

import android.view.View;

public class MoreCategory1ClickListener implements View.OnClickListener {
    public final LibraryFragment owner;

    public MoreCategory1ClickListener(LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The owner's categorySlug1 and categoryName1 are read at tap time, so later changes to
        // them are picked up.
        LibraryFragment.openCategory(owner, owner.categorySlug1, owner.categoryName1);
    }
}
