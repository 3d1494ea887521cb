/*
 * On any click, asks the owning LibraryFragment to open category "-1" under the given title.
 */
package app.account;

import android.view.View;

public class LatestUpdateClickListener implements View.OnClickListener {
    public final LibraryFragment owner;

    public LatestUpdateClickListener(LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LibraryFragment.openCategory(owner, "-1", "Truyện mới cập nhật");
    }
}
