package app.account;

import android.view.View;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

/**
 * Shows the no-internet toast on click. Only the activity is kept; the owner is ignored.
 */
public class NoInternetClickListener implements View.OnClickListener{
    public final a.b.g.a.l activity;

    public NoInternetClickListener(LibraryFragment owner, a.b.g.a.l activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Toast.makeText(activity.getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
