/*
 * The constructor takes the download screen but keeps no reference to it, so a dialog button bound
 * to this listener changes no state.
 */
package app.listener;

import android.content.DialogInterface;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

/************************************ Dialog button handler for download; does nothing *********************************/
public class DownloadStoryDialogListener implements DialogInterface.OnClickListener {

    public DownloadStoryDialogListener(DownloadStoryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
