package app.account;

import android.view.View;

/**
 * On any click, asks the owning LibraryFragment to open category "-1" with the given title.
 */
public class LatestUpdateTapListener implements View.OnClickListener {
    public final LibraryFragment owner;

    public LatestUpdateTapListener(LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LibraryFragment.openCategory(owner, "-1", "Truyện mới cập nhật");
    }
}
