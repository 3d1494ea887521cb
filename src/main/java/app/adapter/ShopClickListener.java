/*
 * Opens the artifact detail screen when a shop row is tapped. It takes the tapped row's adapter
 * position, looks up the Artifact in the fragment's own list, and starts PhapBaoDetailActivity
 * with the artifact's fields as intent extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.account.ShopFragment;
import app.story.model.Artifact;
import app.story.model.BaseModel;

import com.alvilix.sieuhay.activity.PhapBaoDetailActivity;

import java.util.ArrayList;

public class ShopClickListener implements View.OnClickListener {
    public final ShopAdapter.ShopHolder holder;
    private final ShopAdapter adapter;
    public ShopClickListener(ShopAdapter.ShopHolder holder, ShopAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        ShopAdapter.OnShopItemClickListener clickListener = adapter.listener;
        // Without a registered listener the tap does nothing.
        if (clickListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
            // bound position; the position >= 0 check below drops such taps.
            int position = holder.getAdapterPosition();
            // The listener must be a ShopFragment; any other implementation throws
            // ClassCastException.
            ShopFragment fragment = (ShopFragment) clickListener;
            android.support.v4.app.FragmentActivity activity = fragment.getActivity();
            // If fragment.getActivity() returns null, the click is ignored.
            if (activity != null) {
                ArrayList<BaseModel> shopItems = fragment.reviews;
                // Items are read from the fragment's list, not adapter.items. The index from
                // holder.getAdapterPosition() is only meaningful if both lists have the same order.
                if (shopItems != null && position >= 0 && shopItems.size() > position) {
                    Artifact artifact = (Artifact) fragment.reviews.get(position);
                    if (artifact != null) {
                        // Artifacts with no required rank send the fixed fallback name instead.
                        String levelName = artifact.getRequiredRank() != null ? artifact.getRequiredRank().getName() : "Gia anh";
                        // The extra keys are plain strings, so the detail activity must read the
                        // same keys.
                        Intent intent = new Intent(activity, PhapBaoDetailActivity.class);
                        intent.putExtra("PhapBaoName", artifact.getName());
                        intent.putExtra("UserLevelName", levelName);
                        intent.putExtra("Description", artifact.getDescription());
                        intent.putExtra("UrlThumb", artifact.getImage());
                        intent.putExtra("IdPhapBao", artifact.getId());
                        intent.putExtra("cost", artifact.getPrice());
                        // The null options bundle starts the activity with default options.
                        fragment.startActivity(intent, null);
                    }
                }
            }
        }
    }
}
