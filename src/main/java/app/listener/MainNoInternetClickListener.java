/*
 * Click handler that only shows a short toast with the no-internet-connection string via the
 * application context; it does not retry or check the network.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainNoInternetClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainNoInternetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
