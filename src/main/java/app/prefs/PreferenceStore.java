/*
 * Opens the private "app_preferences" file once and keeps a single editor for it; anything written
 * through editor takes effect only after apply or commit.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags, such as "IsFirstTimeLaunch", in one private preferences file.
 */
public class PreferenceStore {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
