/*
 * Forwards a click on an artifact row's use button to the adapter's listener, passing the row's
 * current position. The listener is read at click time, so one set after binding still receives
 * clicks.
 */
package app.adapter;

import android.view.View;

public class ArtifactButtonClickListener implements View.OnClickListener {
    
    public final ArtifactHistoryAdapter.ArtifactHolder holder;
    // The adapter that owns the holder
    private final ArtifactHistoryAdapter adapter;

    public ArtifactButtonClickListener(ArtifactHistoryAdapter.ArtifactHolder holder, ArtifactHistoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ArtifactHistoryAdapter.ArtifactUseListener listener = adapter.listener;
        if (listener != null) {
            listener.onArtifactUse(v, holder.getAdapterPosition());
        }
    }
}
