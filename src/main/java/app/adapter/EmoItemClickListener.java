/*
 * Forwards an emoticon tap to the adapter's clickCallback, together with the position captured at
 * bind time.
 */
package app.adapter;

import android.view.View;

public class EmoItemClickListener implements View.OnClickListener {
    public final int position;
    public final EmoAdapter adapter;

    public EmoItemClickListener(EmoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a callback set after binding still gets taps; nothing happens
        // while it is null.
        EmoAdapter.EmoClickCallback callback = adapter.clickCallback;
        if (callback != null) {
            callback.onItemClick(view, position);
        }

    }
}
