/*
 * On a click, opens a fixed web address through an ACTION_VIEW intent, so the app that handles web
 * links on the device shows the page.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvilix.sieuhay.activity.PaymentListActivity;

/**
 * The support text of the payment list: opens the Facebook support page in the browser.
 */
public class FacebookClickListener implements View.OnClickListener {

    public final PaymentListActivity activity;

    public FacebookClickListener(PaymentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tapped view is not read, so every click opens the same address.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/storyapp"));
        activity.startActivity(browserIntent);
    }
}
