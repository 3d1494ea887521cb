/*
 * Each click shows the no_internet_connection string resource as a short toast, using the
 * application context of the activity given at construction. The LibraryFragment argument is not
 * stored.
 */
package app.account;

import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

public class NoInternetClickListener implements View.OnClickListener{
    public final FragmentActivity activity;

    public NoInternetClickListener(LibraryFragment owner, FragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Toast.makeText(activity.getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
