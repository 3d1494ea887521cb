/*
 * Click handler for buying the item shown on PhapBaoDetailActivity: a signed-in user starts the
 * purchase of that item with the last argument true, and a signed-out user gets a message built
 * from the item name.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PhapBaoDetailActivity;

public class BuyClickListener implements View.OnClickListener {
    public final PhapBaoDetailActivity activity;

    public BuyClickListener(PhapBaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.currentUser != null) {
            PhapBaoDetailActivity.purchase(activity, activity.idPhapBao, MainActivity.currentUser.getId(), true);
            return;
        }
        PhapBaoDetailActivity.showMessage(activity, String.format("Đăng nhập để mua %s", activity.phapBaoName));
    }
}
