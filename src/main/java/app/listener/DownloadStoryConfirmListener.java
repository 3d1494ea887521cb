/*
 * Holds everything needed to buy one chapter from the download screen, and forwards it unchanged
 * when the dialog button is pressed.
 */
package app.listener;

import android.content.DialogInterface;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

/**
 * Positive button of the VIP-chapter dialog on the download screen: hands the chapter and the
 * buyer captured when the dialog was built to DownloadStoryActivity.showBuyingMessage.
 */
public class DownloadStoryConfirmListener implements DialogInterface.OnClickListener {
    /**
     * All fields are final, so a dialog built before the user or chapter changed still sends the
     * old values.
     */
    public final DownloadStoryActivity activity;
    public final String chapId;
    public final String chapName;
    public final String storyId;
    public final String userId;
    public final String userName;
    public final int buyChapState;
    public final String userTag;

    public DownloadStoryConfirmListener(DownloadStoryActivity activity, String chapId, String chapName, String storyId, String userId, String userName, int buyChapState, String userTag) {
        this.activity = activity;
        this.chapId = chapId;
        this.chapName = chapName;
        this.storyId = storyId;
        this.userId = userId;
        this.userName = userName;
        this.buyChapState = buyChapState;
        this.userTag = userTag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so the listener acts the same on whichever dialog button
        // it is attached to.
        DownloadStoryActivity.showBuyingMessage(activity, chapId, chapName, storyId, userId, userName, buyChapState, userTag);
    }
}
