/*
 * Switches the main screen between its five bottom-navigation tabs: library, book shelf, wall,
 * shop and account. Each handled item sets the toolbar title, shows or hides the notification bar,
 * builds a new fragment with a "position" argument and shows it under its own tag through
 * MainActivity.showFragment. The return value tells the navigation view whether the item was
 * handled.
 */
package app.listener;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import app.account.AccountFragment;
import app.account.BookShelfFragment;
import app.account.WallFragment;
import app.account.LibraryFragment;
import app.account.ShopFragment;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every case keeps the same order: title, notification visibility, a new fragment with its
        // arguments, then showFragment. The arguments are set before the fragment is shown so that
        // it can read them.
        switch (item.getItemId()) {
            case R.id.navigation_library: {
                MainActivity.setToolbarTitle(activity,R.string.doc_truyen);
                activity.notificationLayout.setVisibility(View.GONE);
                // A new fragment instance is built on every selection instead of reusing an
                // earlier one.
                android.support.v4.app.Fragment fragment = new LibraryFragment();
                Bundle args = new Bundle();
                // The position values do not follow the case order: book shelf 0, library 1, wall
                // 2, account 3, shop 4.
                args.putInt("position", 1);
                fragment.setArguments(args);
                MainActivity.showFragment(activity, fragment, "TAG_LIBRARY_FRAGMENT");
                return true;
            }
            case R.id.navigation_book_shelf: {
                MainActivity.setToolbarTitle(activity,R.string.book_shelf);
                // The book shelf is the only tab that shows the notification layout. Every other
                // case hides it, so each case must set it.
                activity.notificationLayout.setVisibility(View.VISIBLE);
                android.support.v4.app.Fragment fragment = new BookShelfFragment();
                Bundle args = new Bundle();
                args.putInt("position", 0);
                fragment.setArguments(args);
                MainActivity.showFragment(activity, fragment, "TAG_BOOK_SHELF_FRAGMENT");
                return true;
            }
            case R.id.navigation_wall: {
                MainActivity.setToolbarTitle(activity,R.string.wall);
                activity.notificationLayout.setVisibility(View.GONE);
                android.support.v4.app.Fragment fragment = new WallFragment();
                Bundle args = new Bundle();
                args.putInt("position", 2);
                fragment.setArguments(args);
                MainActivity.showFragment(activity, fragment, "TAG_WALL_FRAGMENT");
                return true;
            }
            case R.id.navigation_commercial_street: {
                MainActivity.setToolbarTitle(activity,R.string.tiem_tap_hoa);
                activity.notificationLayout.setVisibility(View.GONE);
                android.support.v4.app.Fragment fragment = new ShopFragment();
                Bundle args = new Bundle();
                args.putInt("position", 4);
                fragment.setArguments(args);
                MainActivity.showFragment(activity, fragment, "TAG_SHOP_FRAGMENT");
                return true;
            }
            case R.id.navigation_account: {
                MainActivity.setToolbarTitle(activity,R.string.account);
                activity.notificationLayout.setVisibility(View.GONE);
                android.support.v4.app.Fragment fragment = new AccountFragment();
                Bundle args = new Bundle();
                args.putInt("position", 3);
                fragment.setArguments(args);
                MainActivity.showFragment(activity, fragment, "TAG_ACCOUNT_FRAGMENT");
                return true;
            }
        }
        // Returning false for an item id not matched above tells BottomNavigationView not to mark
        // that item as selected.
        return false;
    }
}
