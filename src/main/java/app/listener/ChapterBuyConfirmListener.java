/*
 * Receives the yes/no answer of a confirmation for a chapter. Only a true answer does anything: it
 * asks ChapterDetailActivity to reload the chapter with the stored user id, version name and code,
 * and password.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChapterBuyConfirmListener implements BooleanCallback {
    public final ChapterDetailActivity activity;
    public final String chapterId;
    public final String userId;
    public final String versionName;
    public final int versionCode;
    public final String password;

    public ChapterBuyConfirmListener(ChapterDetailActivity activity, String chapterId, String userId, String versionName,
            int versionCode, String password) {
        this.activity = activity;
        this.chapterId = chapterId;
        this.userId = userId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.password = password;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // The tag is read from MainActivity.currentUser when the answer arrives, not when the
            // listener is built, so a signed-in user is assumed here; the last argument is false.
            ChapterDetailActivity.reloadChapter(activity, chapterId, userId, versionName, versionCode, password, MainActivity.currentUser.getTag(), false);
        }
    }
}
