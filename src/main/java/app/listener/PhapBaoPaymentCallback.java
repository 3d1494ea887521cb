/*
 * Handles the reply to a purchase request on the item detail screen. A reply is passed to
 * PhapBaoDetailActivity.handlePurchaseResult together with the captured ids and showDialog flag. A
 * failed call shows a retry message and puts the buy button back to its normal label, enabled, so
 * the user can try again.
 */
package app.listener;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.story.model.TextSuccessReply;

import com.alvilix.sieuhay.activity.PhapBaoDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhapBaoPaymentCallback implements Callback<TextSuccessReply> {
    public final PhapBaoDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final boolean showDialog;

    public PhapBaoPaymentCallback(PhapBaoDetailActivity activity, String storyId, String chapterId, boolean showDialog) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.showDialog = showDialog;
    }

    @Override
    public void onFailure(Call<TextSuccessReply> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        PhapBaoDetailActivity.showMessage(activity, "Không thành công. Vui lòng thử lại sau!");
        // The button may be absent; then the reset is skipped, but the message above is still
        // shown.
        if (activity.btnMuaPhapBao != null) {
            activity.btnMuaPhapBao.setText(R.string.payment_dan_duoc);
            activity.btnMuaPhapBao.setEnabled(true);
        }
    }

    @Override
    public void onResponse(Call<TextSuccessReply> call, Response<TextSuccessReply> response) {
        // The body is passed without checking the HTTP status, so it may be null.
        PhapBaoDetailActivity.handlePurchaseResult(activity, response.body(), storyId, chapterId, showDialog);
    }
}
